/*
 * Immutable purchase entry with status, Long timestamp epochMs, and variant defaulting to empty.
 */
package net.dravonor.dokteralami.store

data class PurchaseRecord(
    val id: String,
    val productId: String,
    val name: String,
    val priceDisplay: String,
    val status: PurchaseStatus,
    val epochMs: Long,
    val variant: String = "",
)
