/*
 * Renders one chip per visible history option, selected when store.history contains it. Tapping a
 * chip toggles that option in the store.
 */
package net.dravonor.dokteralami.ui.screens

import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import net.dravonor.dokteralami.store.DemoStore

@Composable
internal fun FlowRowScope.HistoryChipsRow(store: DemoStore) {
	store.visibleHistoryOptions.forEach { item ->
		val on = store.history.contains(item)
		// Keyed on store and item, so each chip keeps the same click lambda across recompositions.
		val onClick = remember(store, item) {
			{ store.toggleHistory(item) }
		}

		Chip(
			label = item,
			selected = on,
			onClick = onClick
		)
	}
}
