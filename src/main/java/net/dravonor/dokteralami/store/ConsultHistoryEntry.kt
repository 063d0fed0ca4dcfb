package net.dravonor.dokteralami.store

/** Satu entri riwayat konsultasi. */
data class ConsultHistoryEntry(
    val id: String,
    val epochMs: Long,
    val kind: RiwayatKind,
    val problemId: String,
    val problemLabel: String,
    val complaint: String,
    val summary: String,
    val planItems: List<String>,
    val triageRaw: String,
    val tags: List<String>,
    val productName: String?,
    val productPriceDisplay: String? = null,
    val productId: String? = null,
    val productVariant: String? = null,
)
