/*
 * Renders the goals part of a profile sheet inside the caller's column. It shows a heading, then
 * either a placeholder or one bullet line per entry of store.goals, then a tappable close label.
 * Nothing here changes goals; the only write is to store.profileSheet.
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
import net.dravonor.dokteralami.ui.theme.ForestDeep
import net.dravonor.dokteralami.ui.theme.InkSoft

@Composable
fun ColumnScope.ProfileGoalsSection(store: DemoStore) {
    Text("Tujuan", color = ForestDeep, fontWeight = FontWeight.SemiBold)
    Spacer(Modifier.height(6.dp))
    // With no goals, a single placeholder line replaces the bullets, so the heading is never left
    // alone.
    if (store.goals.isEmpty()) {
        Text("Belum ada tujuan.", color = InkSoft)
    } else {
        // sorted() returns a new list in natural order and leaves store.goals untouched; goals
        // "tidur" and "air" show "• air", then "• tidur".
        for (g in store.goals.sorted()) {
            Text("• $g", color = InkSoft, fontSize = 13.sp)
        }
    }
    Spacer(Modifier.height(8.dp))
    // A tap only sets store.profileSheet to null.
    Text("Tutup", color = Forest, fontWeight = FontWeight.SemiBold, modifier = Modifier.clickable { store.profileSheet = null })
}
