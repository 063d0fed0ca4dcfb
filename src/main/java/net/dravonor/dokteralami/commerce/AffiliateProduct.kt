/*
 * Describes one catalog product and derives its display values: which link to open, a compact
 * price through PriceFormat, and a one-line summary.
 */
package net.dravonor.dokteralami.commerce

/** Produk katalog / affiliate. */
data class AffiliateProduct(
    val productId: String,
    val name: String,
    val priceDisplay: String?,
    val priceIdr: Int?,
    val affiliateUrl: String,
    val shopeeUrl: String?,
    val commissionRate: Double?,
    val targetConditions: List<String>,
    val ingredients: List<String> = emptyList(),
    val khasiat: List<String> = emptyList(),
    val knowledgeStatus: String? = null,
    val provisional: Boolean = true,
    val whyTemplate: String?
) {
    /**
     * Uses affiliateUrl unless it is blank, then shopeeUrl unless it is blank or null, otherwise
     * null.
     */
    val outboundUrl: String? get() = affiliateUrl.takeIf { it.isNotBlank() } ?: shopeeUrl?.takeIf { it.isNotBlank() }

    val listPrice: String? get() = PriceFormat.listPrice(priceIdr, priceDisplay)

    val summary: String
        get() {
            // Falls back from whyTemplate to the first khasiat entry, then to a fixed note; a
            // blank first entry goes straight to the note.
            val why = whyTemplate?.takeIf { it.isNotBlank() }
            if (why != null) return why
            return khasiat.firstOrNull()?.takeIf { it.isNotBlank() }
                ?: "Pilihan terkurasi setelah triage. Bukan resep."
        }
}
