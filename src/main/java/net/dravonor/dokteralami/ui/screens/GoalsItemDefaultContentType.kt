package net.dravonor.dokteralami.ui.screens

// Default content type for grid items: always null.
internal class GoalsItemDefaultContentType : (String) -> Any? {
	/**
	 * Null puts every goal under one shared content type.
	 */
	override fun invoke(item: String): Any? = null
}
