/*
 * Stages of a consult, moved through in order: Pick, Chat, Plan.
 */
package net.dravonor.dokteralami.store

enum class ConsultPhase {
    Pick,
    Chat,
    Plan,
}
