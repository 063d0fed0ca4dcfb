package net.dravonor.dokteralami.store

/** Satu entri riwayat konsultasi. */
data class ConsultHistoryEntry(
    val id: String,
    val createdAtMs: Long,
    val kind: RiwayatKind,
    val problemId: String,
    val problemLabel: String,
    val initialComplaint: String,
    val patternSummary: String,
    val doNow: List<String>,
    val triageId: String,
    val tags: List<String>,
    val productName: String?,
    val productPrice: String? = null,
    val productId: String? = null,
    val subLabel: String? = null,
)
