package net.dravonor.dokteralami.store

/** Catatan harian — skor bawaan 0, teks bawaan kosong. */
data class DailyTrackerNote(
    val sleepHours: String = "",
    val bowel: String = "",
    val waterGlasses: String = "",
    val foodNote: String = "",
    val moodScore: Int = 0,
    val symptomScore: Int = 0,
    val moodNote: String = "",
    val symptomNote: String = "",
)
