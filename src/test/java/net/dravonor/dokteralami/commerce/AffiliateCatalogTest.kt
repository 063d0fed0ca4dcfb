/*
 * Checks AffiliateCatalog against the catalog it loads through a Robolectric context. The tests
 * cover which products recommendations return for a problem and triage level, how they are ranked,
 * how the why-fit sentence is picked, how browse filters by category and query, and how chosen
 * approaches score and pad picks. The top-level product builder makes bare products outside the
 * catalog so that whyFit can be tested on its inputs alone. CommerceFormatTest reuses that
 * builder.
 */
package net.dravonor.dokteralami.commerce

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import net.dravonor.dokteralami.consult.ConsultChatEngine
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Only name, ingredients, khasiat and whyTemplate vary. Every other field is null, empty or the
 * fixed id "p", so any sentence whyFit builds can only come from those four inputs plus the
 * problem and label passed in.
 */
fun product(
    name: String,
    ingredients: List<String> = emptyList(),
    khasiat: List<String> = emptyList(),
    whyTemplate: String? = null,
) = AffiliateProduct(
    productId = "p", name = name, priceDisplay = null, priceIdr = null, affiliateUrl = "", shopeeUrl = null,
    commissionRate = null, targetConditions = emptyList(), ingredients = ingredients, khasiat = khasiat,
    whyTemplate = whyTemplate,
)

@RunWith(RobolectricTestRunner::class)
class AffiliateCatalogTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()

    // The defaults mirror the common case: green triage, at most three products and no chosen
    // approaches. Only ids are compared, so each assertion pins both membership and order.
    private fun ids(problem: String, triage: String = "GREEN", limit: Int = 3, approaches: Set<String> = emptySet()) =
        AffiliateCatalog.recommendations(context, problem, triage, limit, approaches).map { it.productId }

    @Test
    fun recommendationsOnlyForGreenAndYellowAndKnownProblems() {
        // Triage must match exactly. Red, orange and lowercase green all give nothing, as does the
        // unknown problem "other", while yellow still yields a product.
        assertEquals(emptyList<String>(), ids("sleep", "RED"))
        assertEquals(emptyList<String>(), ids("sleep", "ORANGE"))
        assertEquals(emptyList<String>(), ids("sleep", "green"))
        assertEquals(emptyList<String>(), ids("other"))
        assertEquals(listOf("demo-kepala"), ids("headache", "YELLOW"))
    }

    @Test
    fun recommendationsFilterByConditionAndExcludeOffTopicNames() {
        assertEquals(listOf("demo-digest", "demo-probiotik"), ids("bloating"))
        // The catalog holds more metabolic matches, but the rest are blocked or excluded by name,
        // so only these two survive.
        assertEquals("blocked and excluded products are left out", listOf("demo-curcuma", "demo-langsing"), ids("metabolic"))
    }

    @Test
    fun nameHintsRankFirstAndApproachesBreakTies() {
        // Products whose names hint at the problem rank ahead of condition-only matches. For
        // fatigue, choosing the movement approach lifts demo-pegal from third to first, and the
        // other two keep their relative order.
        assertEquals(listOf("demo-madu", "demo-jsr"), ids("immunity"))
        assertEquals(listOf("demo-curcuma", "demo-jsr", "demo-pegal"), ids("fatigue"))
        assertEquals(listOf("demo-pegal", "demo-curcuma", "demo-jsr"), ids("fatigue", approaches = setOf("movement")))
        assertEquals(listOf("demo-acne", "demo-skin"), ids("acne"))
    }

    @Test
    fun sleepAndStressPutTheSleepHeroFirst() {
        val stress = AffiliateCatalog.recommendations(context, "stress", "GREEN")
        assertEquals(listOf("demo-sleep", "demo-stress"), stress.map { it.productId })
        assertEquals("https://shop.example/aff/demo-stress", stress.first().affiliateUrl)
        assertEquals(listOf("Valerian", "Chamomile", "L-Theanine", "Melatonin"), stress.first().ingredients)
        // demo-stress has a JSON null template, so whyFit falls back to its ingredient sentence
        // and lowercases the label passed in.
        assertEquals(
            "a JSON null template is absent",
            "Kenapa cocok: kandungan Chamomile, Lavender selaras dengan stres setelah kami dengar cerita Anda.",
            AffiliateCatalog.whyFit(stress[1], "stress", "Stres"),
        )
        assertEquals(listOf("demo-sleep", "demo-stress"), ids("sleep"))
        // The limit cuts after ranking, so only the sleep hero remains.
        assertEquals(listOf("demo-sleep"), ids("sleep", limit = 1))
    }

    @Test
    fun whyFitPicksItsSentence() {
        val withIngredients = product("Serum", ingredients = listOf("Tea tree", "Niacinamide", "Zinc", "Aloe"))
        // With ingredients, acne gets its own sentence. It names only the first three ingredients,
        // so Aloe as the fourth is dropped, and the label is lowercased.
        assertEquals(
            "Cocok untuk pola jerawat / kulit: kandungan Tea tree, Niacinamide, Zinc umum dipakai untuk kenyamanan kulit berjerawat.",
            AffiliateCatalog.whyFit(withIngredients, "acne", "Jerawat / Kulit"),
        )
        // With no ingredients, acne ignores the template and uses a fixed skin-domain sentence.
        assertEquals(
            "Dipilih karena domain kulit setelah triage untuk keluhan jerawat — bukan obat gatal generik.",
            AffiliateCatalog.whyFit(product("Salep", whyTemplate = "Pakai tipis"), "acne", "Jerawat"),
        )
        // Menstrual has two sentences of its own: one that lists ingredients and one for a product
        // with none.
        assertTrue(AffiliateCatalog.whyFit(withIngredients, "menstrual", "Haid").startsWith("Dipilih untuk pola haid: Tea tree"))
        assertTrue(AffiliateCatalog.whyFit(product("Jamu"), "menstrual", "Haid").startsWith("Dipilih dari domain siklus/haid"))
        // For other problems the template wins when present. The generic "Pilihan Terkurasi."
        // template is passed over, so the next case falls through to the ingredient sentence.
        assertEquals("Pakai tipis", AffiliateCatalog.whyFit(product("Salep", whyTemplate = "Pakai tipis"), "itch", "Gatal"))
        assertEquals(
            "Kenapa cocok: kandungan Tea tree, Niacinamide, Zinc selaras dengan gatal setelah kami dengar cerita Anda.",
            AffiliateCatalog.whyFit(withIngredients.copy(whyTemplate = "Pilihan Terkurasi."), "itch", "Gatal"),
        )
        // Without ingredients or a usable template, the first khasiat is returned as is. A blank
        // khasiat falls through to the fixed curated line.
        assertEquals("Rileks", AffiliateCatalog.whyFit(product("Teh", khasiat = listOf("Rileks")), "stress", "Stres"))
        assertEquals(
            "Pilihan terkurasi setelah triage. Bukan resep.",
            AffiliateCatalog.whyFit(product("Teh", khasiat = listOf(" ")), "stress", "Stres"),
        )
    }

    // Looks the category up by id; first throws NoSuchElementException if no browse category has
    // that id.
    private fun browse(query: String, category: String = "all", limit: Int = 40) = AffiliateCatalog.browse(
        context, query, AffiliateCatalog.browseCategories.first { it.id == category }, limit,
    ).map { it.productId }

    @Test
    fun browseMatchesConditionOrNameHintAndLeavesBlockedOut() {
        // An empty query under "all" returns fourteen products, well under the default limit of
        // 40. A limit of 3 keeps the first three in the same order that starts the approach-pick
        // list below.
        assertEquals(14, browse("").size)
        assertEquals(listOf("demo-sleep", "demo-stress", "demo-digest"), browse("", limit = 3))
        assertEquals(listOf("demo-pegal", "demo-kepala"), browse("", "musculoskeletal"))
        // A query that matches no condition or name hint gives an empty list, not the whole
        // catalog.
        assertEquals(emptyList<String>(), browse("diabetes"))
    }

    @Test
    fun browseApproachCategoriesScoreTheProduct() {
        // An approach category keeps only the products that approach scores. The full lists, order
        // included, are pinned for jamu and herbal.
        assertEquals(
            listOf("demo-digest", "demo-curcuma", "demo-jsr", "demo-madu", "demo-pegal", "demo-skin", "demo-haid", "demo-langsing"),
            browse("", "jamu"),
        )
        assertEquals(
            listOf("demo-sleep", "demo-stress", "demo-digest", "demo-jsr", "demo-acne", "demo-wasir", "demo-langsing"),
            browse("", "herbal"),
        )
    }

    @Test
    fun browseQueryNeedsEveryToken() {
        // The query is trimmed, split on runs of spaces and matched ignoring case. Every token
        // must match, so "jahe madu" keeps two of the four jahe products.
        assertEquals(listOf("demo-jsr", "demo-madu"), browse(" JAHE  madu "))
        assertEquals(listOf("demo-digest", "demo-jsr", "demo-madu", "demo-pegal"), browse("jahe"))
        // A problem id used as the query also matches, here through the immunity condition.
        assertEquals(listOf("demo-jsr", "demo-madu"), browse("immunity"))
    }

    @Test
    fun approachPicksRankScoredProductsOrPadFromTheCatalog() {
        val catalogStart = listOf("demo-sleep", "demo-stress", "demo-digest", "demo-probiotik", "demo-curcuma", "demo-jsr")
        fun picks(vararg ids: String) = AffiliateCatalog.recommendedForApproaches(context, ids.toSet()).map { it.productId }
        // An approach that scores nothing still returns six products, taken from the start of the
        // catalog.
        assertEquals(catalogStart, picks("modern"))
        // Scored products come first, highest score first. The list is then filled from the
        // catalog without repeats, up to six.
        assertEquals("two scored by rank, then padded", listOf("demo-stress", "demo-sleep") + catalogStart.drop(2), picks("modern", "mindbody"))
        assertEquals(listOf("demo-jsr", "demo-madu", "demo-digest", "demo-curcuma", "demo-pegal", "demo-skin"), picks("jamu", "wholefoods"))
    }

    @Test
    fun approachScoreAddsEachBlockOnce() {
        // productApproachScore lives on ConsultChatEngine. Here the conditions and ingredients are
        // optional, and the name is passed first.
        fun score(name: String, ids: Set<String>, conditions: List<String> = emptyList(), ingredients: List<String> = emptyList()) =
            ConsultChatEngine.productApproachScore(name, ingredients, ids, conditions)
        // Each approach block adds its points once, however many of its words match. Jamu in the
        // name plus two matching ingredients still gives 3, and jamu with herbal on a name holding
        // both words gives 5.
        assertEquals(3, score("Jamu Kunyit", setOf("jamu"), ingredients = listOf("Jahe", "Kencur")))
        assertEquals(5, score("Herbal Jahe", setOf("jamu", "herbal")))
        assertEquals(6, score("Teh Malam", setOf("sleep_hygiene"), listOf("sleep")))
        // The same name and condition score 6 under sleep_hygiene but 0 under herbal, so a
        // condition counts only for the approaches that list it.
        assertEquals(0, score("Teh Malam", setOf("herbal"), listOf("sleep")))
        assertEquals(6, score("Teh Tenang", setOf("mindbody", "breath"), listOf("stress")))
        assertEquals(4, score("Madu", setOf("jamu", "wholefoods")))
        assertEquals(3, score("Balsem", setOf("movement"), listOf("musculoskeletal")))
        // movement scores only through the musculoskeletal condition, and modern scores 0 even for
        // a jamu name.
        assertEquals(0, score("Balsem", setOf("movement")))
        assertEquals(0, score("Jamu Madu", setOf("modern")))
    }
}
