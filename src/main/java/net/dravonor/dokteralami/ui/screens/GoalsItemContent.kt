/*
 * Draws one tile of the goals grid as a rounded card with an icon and a label, and tapping the
 * tile toggles that goal in the store. An instance serves as a lazy grid's item content lambda.
 * invoke re-enters the item scope, and Content looks up the goal by index, checks it against
 * store.goals and styles the tile from that. The key, content-type and span classes beside it use
 * the same lookup from index to item.
 */
package net.dravonor.dokteralami.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Favorite
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import net.dravonor.dokteralami.store.DemoStore
import net.dravonor.dokteralami.ui.theme.Forest
import net.dravonor.dokteralami.ui.theme.ForestDeep
import net.dravonor.dokteralami.ui.theme.Ink
import net.dravonor.dokteralami.ui.theme.Leaf

internal class GoalsItemContent(
	private val items: List<String>,
	private val store: DemoStore,
	private val goalIcons: Map<String, ImageVector>
) : @Composable (LazyGridItemScope, Int) -> Unit {
	@Composable
	override fun invoke(scope: LazyGridItemScope, i: Int) = with(scope) { Content(i) }

	@Composable
	private fun LazyGridItemScope.Content(i: Int) {
		// The index must lie within items; an out-of-range index throws.
		val g = items[i]
		// Selection is read from store.goals at each composition, so the tile only shows a change
		// when it recomposes.
		val on = g in store.goals
		// Selected tiles lie flat; the tint and thicker Forest border mark them instead.
		val elevation = if (on) 0.dp else 2.dp
		// Keying remember on store and goal keeps one action instance across recompositions, and a
		// different goal at this index gets a new one.
		val onClick = remember(store, g) { GoalToggleAction(store, g) }

		// Modifier order matters here. The shadow comes before clip so it draws outside the
		// rounded shape. clickable comes before padding, so the whole tile, border included, takes
		// taps and the padding only insets the content.
		Column(
			modifier = Modifier
				.fillMaxWidth()
				.height(96.dp)
				.shadow(elevation, RoundedCornerShape(16.dp))
				.clip(RoundedCornerShape(16.dp))
				.background(if (on) Leaf.copy(0.14f) else Color.White)
				.border(
					if (on) 2.dp else 1.dp,
					if (on) Forest else Ink.copy(0.10f),
					RoundedCornerShape(16.dp)
				)
				.clickable(
					onClick = onClick
				)
				.padding(10.dp),
			verticalArrangement = Arrangement.Center,
			horizontalAlignment = Alignment.CenterHorizontally
		) {
			// Goals missing from goalIcons fall back to the outlined heart. The icon has a null
			// content description, so the label text alone names the goal.
			Icon(
				goalIcons[g] ?: Icons.Outlined.Favorite,
				null,
				Modifier.size(22.dp),
				tint = Forest
			)

			Spacer(Modifier.height(8.dp))

			// Long goal names wrap to at most two lines, and any further text is cut off.
			Text(
				g,
				color = ForestDeep,
				fontSize = 11.sp,
				fontWeight = FontWeight.SemiBold,
				textAlign = TextAlign.Center,
				maxLines = 2
			)
		}
	}
}
