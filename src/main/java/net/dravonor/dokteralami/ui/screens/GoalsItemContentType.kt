/*
 * Adapts a per-item content-type function to the grid's index form through items[index].
 */
package net.dravonor.dokteralami.ui.screens

internal class GoalsItemContentType(
	private val contentType: (String) -> Any?,
	private val items: List<String>
) : (Int) -> Any? {
	override fun invoke(index: Int): Any? = contentType(items[index])
}
