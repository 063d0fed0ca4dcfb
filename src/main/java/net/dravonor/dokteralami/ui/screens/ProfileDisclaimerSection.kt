/*
 * Shows a disclaimer line above a "Tutup" link in the caller's column; tapping the link sets the
 * store's profileSheet to null, which is the only state this section changes.
 */
package net.dravonor.dokteralami.ui.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import net.dravonor.dokteralami.store.DemoStore
import net.dravonor.dokteralami.ui.theme.Forest
import net.dravonor.dokteralami.ui.theme.Ink

/**
 * As a ColumnScope extension, it can only be called from inside a Column's content, which stacks
 * the two texts vertically.
 */
@Composable
fun ColumnScope.ProfileDisclaimerSection(store: DemoStore) {
    Text(
        "Dokter Alami adalah companion kesejahteraan alami — bukan AI doctor.",
        color = Ink,
        fontSize = 14.sp,
    )
    Spacer(Modifier.height(8.dp))
    Text("Tutup", color = Forest, fontWeight = FontWeight.SemiBold, modifier = Modifier.clickable { store.profileSheet = null })
}
