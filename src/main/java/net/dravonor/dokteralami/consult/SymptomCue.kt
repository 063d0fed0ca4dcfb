/*
 * Classifies each case-insensitive occurrence of a term as negated or not, by what ends just
 * before it. affirms succeeds on the first un-negated occurrence, and denies on the first negated
 * one.
 */
package net.dravonor.dokteralami.consult

object SymptomCue {
    private val negationPrefixes = listOf(
        "tidak ", "ngga ", "nggak ", "enggak ", "ga ", "gak ", "bukan ", "tanpa ", "tak ",
        "nda ", "ndak ", "tidak ada ", "no ", "not ",
    )

    fun affirms(needle: String, text: String): Boolean {
        val haystack = text.lowercase()
        val term = needle.lowercase()
        // With an empty term, indexOf would return from each time and the loop would never
        // advance.
        if (term.isEmpty()) return false
        var from = 0
        while (true) {
            val idx = haystack.indexOf(term, from)
            if (idx < 0) return false
            if (!isNegatedBefore(haystack, idx)) return true
            // Resumes past this match and stops once indexOf finds no further occurrence.
            from = idx + term.length
        }
    }

    fun denies(needle: String, text: String): Boolean {
        val haystack = text.lowercase()
        val term = needle.lowercase()
        if (term.isEmpty() || term !in haystack) return false
        var from = 0
        while (true) {
            val idx = haystack.indexOf(term, from)
            if (idx < 0) return false
            if (isNegatedBefore(haystack, idx)) return true
            from = idx + term.length
        }
    }

    fun affirmsAny(needles: List<String>, text: String): Boolean =
        needles.any { affirms(it, text) }

    // Looks at up to 14 characters right before the match for a negation word.
    private fun isNegatedBefore(text: String, symptomStart: Int): Boolean {
        // For "saya tidak demam" with the term at 11, the window is "saya tidak ", which ends with
        // "tidak ". A word between the negation and the term, as in "tidak pernah demam", defeats
        // the check.
        val windowStart = (symptomStart - 14).coerceAtLeast(0)
        if (windowStart >= symptomStart) return false
        val window = text.substring(windowStart, symptomStart)
        return negationPrefixes.any { neg -> window.endsWith(neg) }
    }
}
