/*
 * Shows one of two fixed bold button labels, picked by emphasized. The RowScope receiver lets it
 * sit in a Row-scoped slot such as a material3 Button's content.
 */
package net.dravonor.dokteralami.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

@Composable
internal fun RowScope.ShopeeButtonLabel(emphasized: Boolean) {
	Text(
		text = if (emphasized) "Beli di Shopee" else "Lihat di Shopee",
		fontWeight = FontWeight.Bold
	)
}
