/*
 * Chooses a bundled product photo by reducing a product to one of seven category keys and mapping
 * that key to a drawable. key tests the lowercased id, then keywords in the id and name together,
 * then the condition codes; the first match wins, so the order of the branches settles any
 * overlap. A product that matches nothing gets the digest photo, as does an unknown key in
 * drawable.
 */
package net.dravonor.dokteralami.commerce

import net.dravonor.dokteralami.R

/** Map produk -> foto lokal bawaan (res/drawable/product_*). */
object ProductPhotos {
    fun drawable(
        productId: String = "",
        name: String = "",
        conditions: List<String> = emptyList()
    ): Int = when (key(productId, name, conditions)) {
        "sleep" -> R.drawable.product_sleep
        "digest" -> R.drawable.product_digest
        "pegal" -> R.drawable.product_pegal
        "skin" -> R.drawable.product_skin
        "stress" -> R.drawable.product_stress
        "jsr" -> R.drawable.product_jsr
        "curcuma" -> R.drawable.product_curcuma
        else -> R.drawable.product_digest
    }

    fun key(productId: String, name: String, conditions: List<String>): String {
        val id = productId.lowercase()
        val nm = name.lowercase()
        val blob = "$id $nm"
        return when {
            // Id substrings are tested before any name keyword, so an id "sleep-kunyit" gives
            // sleep, not curcuma.
            id == "demo-sleep" || id.contains("sleep") -> "sleep"
            id == "demo-digest" || id.contains("digest") -> "digest"
            id == "demo-curcuma" || id.contains("curcuma") -> "curcuma"
            id == "demo-jsr" || id.contains("jsr") -> "jsr"
            id == "demo-pegal" || id.contains("pegal") -> "pegal"
            // Keywords are plain substring matches over id and name, so a short word like "flu"
            // also hits inside longer words; curcuma is tried before sleep here.
            blob.containsAny("curcuma", "kunyit", "turmeric") -> "curcuma"
            blob.containsAny("sleep", "tidur", "melatonin", "insomni") -> "sleep"
            blob.containsAny("pegal", "linu", "sendi", "balur") -> "pegal"
            blob.containsAny("gatal", "kulit", "eksim", "jerawat", "panu", "kurap", "bidura") -> "skin"
            blob.containsAny("stres", "stress", "cemas", "relaks", "tenang", "anxiety") -> "stress"
            blob.containsAny("imun", "flu", "batuk", "pilek", "propolis", "jsr") -> "jsr"
            blob.containsAny("pencernaan", "lambung", "maag", "kembung", "digest", "perut") -> "digest"
            // Condition codes must match exactly and are not lowercased; several codes share one
            // photo, e.g. fatigue -> jsr and headache -> sleep.
            conditions.contains("sleep") -> "sleep"
            conditions.contains("skin") -> "skin"
            conditions.contains("stress") -> "stress"
            conditions.contains("musculoskeletal") -> "pegal"
            conditions.contains("immunity") -> "jsr"
            conditions.contains("digestion") -> "digest"
            conditions.contains("metabolic_lifestyle") -> "curcuma"
            conditions.contains("fatigue") -> "jsr"
            conditions.contains("headache") -> "sleep"
            conditions.contains("menstrual") -> "pegal"
            conditions.contains("hemorrhoid") -> "digest"
            else -> "digest"
        }
    }

    private fun String.containsAny(vararg needles: String): Boolean =
        needles.any { this.contains(it) }
}
