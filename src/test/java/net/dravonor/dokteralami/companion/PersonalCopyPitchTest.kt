/*
 * Checks the product pitch that PersonalCopy.productPitch builds: benefit lines, a why-you
 * sentence, ingredient chips, a form label, citation ids and a science paragraph. The pitch helper
 * fixes the user name and makes every other input optional. Each case therefore changes only the
 * inputs its rule reads.
 */
package net.dravonor.dokteralami.companion

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class PersonalCopyPitchTest {
    private fun pitch(
        name: String,
        ingredients: List<String> = emptyList(),
        khasiat: List<String> = emptyList(),
        problemLabel: String = "",
        habits: Collection<String> = emptyList(),
        goals: Collection<String> = emptyList(),
        whyTemplate: String? = null,
    ) = PersonalCopy.productPitch(name, ingredients, khasiat, problemLabel, "Rina", habits, goals, whyTemplate)

    @Test
    fun benefitsComeFromTheNameAndAreCappedAtThree() {
        // Benefits come from keywords in the name and stop at three. With fewer matches, generic
        // lines pad the list to two.
        assertEquals(listOf("Tidur lebih nyenyak", "Rileks alami", "Nyaman di perut"), pitch("Teh Tidur Tenang Maag").benefits)
        assertEquals(listOf("Bahan alami berkualitas", "Selaras dengan rencana alami Anda"), pitch("Kapsul X").benefits)
        assertEquals(listOf("Dukungan daya tahan", "Bahan alami berkualitas"), pitch("Madu Imun").benefits)
    }

    @Test
    fun habitHintFollowsItsPriority() {
        // The caffeine hint wins over the sitting hint, although sitting is listed first.
        assertTrue(pitch("X", habits = listOf("Sering duduk", "Kafein tinggi")).whyYou
            .endsWith("Kami pilih X karena cocok dengan kafein dan ritme malam yang masih kacau."))
        // Without habits, the lowercased problem label is used. Without either, a generic focus
        // phrase is used.
        assertTrue(pitch("X", problemLabel = "Sulit Tidur").whyYou.endsWith("cocok dengan sulit tidur."))
        assertTrue(pitch("X").whyYou.endsWith("cocok dengan fokus kesehatan yang Anda pilih."))
        // Goals skip the placeholder here too and are joined lowercased.
        assertTrue(pitch("X", goals = listOf("Ada keluhan untuk dikonsultasikan", "Tidur", "Stres")).whyYou
            .contains("berfokus pada tidur, stres."))
    }

    @Test
    fun ingredientChipsComeFromCatalogNameKhasiatOrTheSleepWellSet() {
        // With no catalog ingredients, chips come from ingredient words in the name, listed as
        // Jahe then Madu rather than in name order.
        assertEquals(listOf("Jahe", "Madu"), pitch("Madu Jahe Hangat").ingredients.map { it.name })
        // Catalog ingredients win, and blank entries are dropped.
        assertEquals(listOf("Jahe merah", "Madu"), pitch("Madu Jahe", ingredients = listOf("Jahe merah", " ")).ingredients.map { it.name })
        // Khasiat lines map to short chip names whatever their case.
        assertEquals(listOf("Tidur nyenyak", "Daya tahan", "Energi"),
            pitch("Kapsul X", khasiat = listOf("Mendukung tidur", "Menjaga daya tahan", "mendukung energi")).ingredients.map { it.name })
        // A sleep-well name replaces even catalog ingredients with its fixed four.
        assertEquals(listOf("Valerian", "Chamomile", "L-Theanine", "Melatonin"),
            pitch("Nature's Way Sleep Well", ingredients = listOf("Kunyit")).ingredients.map { it.name })
        // With nothing to go on, one generic chip is shown, and a known ingredient gets its own
        // blurb.
        assertEquals(listOf("Bahan alami berkualitas"), pitch("Kapsul X").ingredients.map { it.name })
        assertEquals("Hangat untuk pencernaan", pitch("Jahe").ingredients.single().blurb)
    }

    @Test
    fun formCitationsAndScienceFollowTheirKeys() {
        // A sleep-well name forces 30 capsules whatever count the name states. Otherwise tea and
        // tablet words pick the label, and anything else is a generic supplement.
        assertEquals("30 kapsul", pitch("Sleep Well isi 60").formLabel)
        assertEquals("Teh herbal", pitch("Teh Jahe").formLabel)
        assertEquals("Tablet", pitch("Vitamin tablet").formLabel)
        assertEquals("Suplemen alami", pitch("Serbuk").formLabel)
        // Keys from the problem label and the name combine in a fixed order. With no key,
        // sleep-stress is the default.
        assertEquals(listOf("melatonin", "ginger", "relaxation"), pitch("Jahe", problemLabel = "Tidur dan stres").citationIds)
        assertEquals(listOf("sleep-stress"), pitch("Serbuk").citationIds)
        val science = pitch("Teh Kunyit", problemLabel = "Perut kembung", whyTemplate = "Pilihan terkurasi").science
        // The science text names the key ingredient with its active compound and the lowercased
        // problem, then a line for that problem. A template can appear in parentheses, as with
        // Hangat below.
        assertTrue(science.startsWith("Kandungan utama produk ini mengandung Kunyit (kurkumin), yang berefek dukungan anti-inflamasi tradisional pada pola perut kembung"))
        assertTrue(science.contains("ketidaknyamanan pencernaan lebih mudah dikelola"))
        assertTrue(pitch("Teh", problemLabel = "Haid", whyTemplate = "Hangat").science.contains("lebih selaras dengan kebutuhan haid (Hangat)"))
    }
}
