/*
 * Pins pure formatting helpers with no Android runtime: compact rupiah prices, normalising shop
 * price text, choosing a product photo key and drawable, and picking the outbound link.
 */
package net.dravonor.dokteralami.commerce

import net.dravonor.dokteralami.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class CommerceFormatTest {
    @Test
    fun compactPriceRoundsToTheNearestThousandWithTiesToEven() {
        // 12,500 is a tie and rounds to the even 12, while 12,600 rounds up to 13. Below 1,000 the
        // full Rp form is kept, and negatives clamp to Rp0.
        assertEquals("12rb", PriceFormat.compactIDR(12_500))
        assertEquals("13rb", PriceFormat.compactIDR(12_600))
        assertEquals("1rb", PriceFormat.compactIDR(1_000))
        assertEquals("Rp999", PriceFormat.compactIDR(999))
        assertEquals("Rp0", PriceFormat.compactIDR(-5))
    }

    @Test
    fun displayPricesAreNormalised() {
        assertEquals("15rb", PriceFormat.normalizeDisplay("Rp 15.000"))
        assertEquals("Gratis", PriceFormat.normalizeDisplay(" gratis "))
        // The decimal comma is read, giving 12.5 thousand, which then rounds half to even down to
        // 12rb.
        assertEquals("12rb", PriceFormat.normalizeDisplay("12,5rb"))
        // Values under a thousand keep their original text, and blank text becomes null.
        assertEquals("Rp 500", PriceFormat.normalizeDisplay("Rp 500"))
        assertNull(PriceFormat.normalizeDisplay("  "))
        // A positive priceIdr wins over the display text, while zero falls back to normalising the
        // text.
        assertEquals("139rb", PriceFormat.listPrice(139_000, "Rp 1"))
        assertEquals("15rb", PriceFormat.listPrice(0, "Rp 15.000"))
        assertNull(PriceFormat.listPrice(null, null))
    }

    @Test
    fun photoKeyChecksIdThenNameThenConditionsInFixedOrder() {
        // The id is checked first, then words in the name, then each condition in list order, and
        // digest is the default. Menstrual maps to the pegal key.
        assertEquals("sleep", ProductPhotos.key("demo-sleep", "Curcuma", emptyList()))
        assertEquals("curcuma", ProductPhotos.key("x", "Kunyit Tidur", emptyList()))
        assertEquals("stress", ProductPhotos.key("x", "Teh Relaks", listOf("sleep")))
        assertEquals("sleep", ProductPhotos.key("x", "Produk", listOf("digestion", "sleep")))
        assertEquals("pegal", ProductPhotos.key("x", "Produk", listOf("menstrual")))
        assertEquals("digest", ProductPhotos.key("x", "Produk", emptyList()))
        assertEquals(R.drawable.product_skin, ProductPhotos.drawable(conditions = listOf("skin")))
        assertEquals(R.drawable.product_digest, ProductPhotos.drawable())
    }

    @Test
    fun outboundUrlPrefersTheAffiliateLink() {
        val p = product("Teh")
        // product() leaves affiliateUrl empty and the second link null, so there is no outbound
        // URL. The empty affiliate link does not win over a real second link.
        assertNull(p.outboundUrl)
        assertEquals("https://b", p.copy(shopeeUrl = "https://b").outboundUrl)
        assertEquals("https://a", p.copy(affiliateUrl = "https://a", shopeeUrl = "https://b").outboundUrl)
    }
}
