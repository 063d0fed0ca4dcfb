/*
 * Immutable progress metric entry; caption and trendDown default to empty and false.
 */
package net.dravonor.dokteralami.store

data class ProgressMetric(
    val id: String,
    val title: String,
    val changeLabel: String,
    val positive: Boolean,
    val caption: String = "",
    val trendDown: Boolean = false,
)
