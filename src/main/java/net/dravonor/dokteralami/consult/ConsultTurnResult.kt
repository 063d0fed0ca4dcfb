package net.dravonor.dokteralami.consult

/**
 * Plain value holder; equality and copy() come from the data class.
 */
data class ConsultTurnResult(
    val assistantMessage: String,
    val ready: Boolean,
    val problemId: String,
    val symptomsSevere: Boolean,
    val notes: String,
)
