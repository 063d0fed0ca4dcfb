package net.dravonor.dokteralami.store

/** Kebiasaan harian + opsi jawaban. */
data class DailyHabitItem(
    val id: String,
    val label: String,
    val options: List<String>,
)
