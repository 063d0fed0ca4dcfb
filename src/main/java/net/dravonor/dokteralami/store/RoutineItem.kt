/*
 * Immutable routine entry with time label, enabled flag and symbol string.
 */
package net.dravonor.dokteralami.store

data class RoutineItem(
    val id: String,
    val title: String,
    val detail: String,
    val timeLabel: String,
    val enabled: Boolean,
    val symbol: String,
)
