/*
 * One chat bubble: id defaults to nanoTime, and typingText defaults to text.
 */
package net.dravonor.dokteralami.consult

data class ConsultChatMessage(
    val id: Long = System.nanoTime(),
    val isUser: Boolean,
    val text: String,
    val typingText: String = text,
    val typing: Boolean = false,
)
