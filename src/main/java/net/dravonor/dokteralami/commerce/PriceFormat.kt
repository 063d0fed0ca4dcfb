/*
 * Turns a Rupiah amount or free-form price text into one short display form such as "Gratis",
 * "Rp500" or "25rb".
 */
package net.dravonor.dokteralami.commerce

object PriceFormat {
    fun compactIDR(idr: Int): String = when {
        idr <= 0 -> "Rp0"
        idr < 1000 -> "Rp$idr"
        else -> {
            // Rounds to the nearest thousand with ties to even, e.g. 12600 -> "13rb", 12500 ->
            // "12rb".
            val ribu = kotlin.math.round(idr / 1000.0).toInt().coerceAtLeast(1)
            "${ribu}rb"
        }
    }

    fun listPrice(priceIdr: Int?, priceDisplay: String?): String? {
        // A positive numeric price wins over the display text, and zero or negative falls through
        // to it.
        if (priceIdr != null && priceIdr > 0) return compactIDR(priceIdr)
        return normalizeDisplay(priceDisplay)
    }

    /** Satu format konsisten: "Gratis", "10rb". */
    fun normalizeDisplay(raw: String?): String? {
        val s = raw?.trim().orEmpty()
        if (s.isEmpty()) return null
        if (s.equals("gratis", ignoreCase = true)) return "Gratis"
        val digitsOnly = s.filter { it.isDigit() }
        // "Rp 25.000" strips to 25000 and becomes "25rb"; this needs at least 1000 and an "rp"
        // marker.
        digitsOnly.toIntOrNull()?.let { n ->
            if (n >= 1000 && s.contains("rp", ignoreCase = true)) return compactIDR(n)
        }
        if (s.contains("rb", ignoreCase = true)) {
            // For "12,5rb" only the part before the first comma or dot counts, giving "12rb".
            val head = s.split(',', '.').first()
            val digits = head.filter { it.isDigit() }.toIntOrNull()
            if (digits != null && digits > 0) return "${digits}rb"
            return s.replace(",", "").replace(".", "").lowercase()
        }
        return s
    }
}
