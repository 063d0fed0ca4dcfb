/*
 * Renders each benefit string of a product pitch as a small pill label in Forest text on a faint
 * Leaf tint. As a FlowRowScope extension it only runs inside a FlowRow, which wraps the pills onto
 * new lines.
 */
package net.dravonor.dokteralami.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import net.dravonor.dokteralami.companion.PersonalCopy
import net.dravonor.dokteralami.ui.theme.Forest
import net.dravonor.dokteralami.ui.theme.Leaf

@Composable
internal fun FlowRowScope.AffiliateBenefitsContent(pitch: PersonalCopy.ProductPitch) {
	// Pills follow the order of the benefits list. An empty list draws nothing, and a duplicate
	// gets its own pill.
	pitch.benefits.forEach { benefit ->
		Text(
			text = benefit,
			color = Forest,
			fontSize = 11.sp,
			fontWeight = FontWeight.SemiBold,
			modifier = Modifier
				.clip(RoundedCornerShape(50))
				.background(Leaf.copy(alpha = 0.12f))
				.padding(horizontal = 8.dp, vertical = 5.dp)
		)
	}
}
