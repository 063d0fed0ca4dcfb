package net.dravonor.dokteralami.store

/** Indeks opsi default per kebiasaan harian. */
internal val DefaultDailyHabitIndex: Map<String, Int> = mapOf(
    "sleep" to 2,
    "activity" to 2,
    "water" to 2,
    "bowel" to 2,
    "sun" to 1,
    "stress" to 2,
    "caffeine" to 2,
    "smoke" to 0,
)
