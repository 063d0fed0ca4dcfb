/*
 * Holds the fixed Indonesian affiliate-commission disclosure text and the terms page link as
 * compile-time constants for display.
 */
package net.dravonor.dokteralami.commerce

object AffiliateDisclosure {
    const val TEXT =
        "Pembelian via tautan Shopee. Pilihan produk mengikuti cerita dan triage Anda, " +
                "bukan besarnya komisi. Dokter Alami dapat menerima komisi afiliasi dari marketplace " +
                "bila Anda membeli lewat tautan tersebut."

    const val TERMS_URL: String =
        "https://terms-host.example/terms.html"
}
