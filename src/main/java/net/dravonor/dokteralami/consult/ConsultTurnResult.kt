/*
 * Carries one consultation turn's reply, completion and severity flags, problem id and notes.
 */
package net.dravonor.dokteralami.consult

data class ConsultTurnResult(
    val message: String,
    val isComplete: Boolean,
    val problemId: String,
    val isSevere: Boolean,
    val notes: String,
)
