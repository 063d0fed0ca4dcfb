/*
 * Immutable option with an id, a label and an always flag.
 */
package net.dravonor.dokteralami.store

data class TraditionOption(val id: String, val label: String, val always: Boolean)
