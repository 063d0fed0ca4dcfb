/*
 * Adapts a per-item span function to a lazy grid's index-based span callback. It passes the span
 * scope through unchanged and looks up items[index].
 */
package net.dravonor.dokteralami.ui.screens

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

internal class GoalsItemSpan(
	private val span: (LazyGridItemSpanScope, String) -> GridItemSpan,
	private val items: List<String>
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
	override fun invoke(scope: LazyGridItemSpanScope, index: Int): GridItemSpan = span(scope, items[index])
}
