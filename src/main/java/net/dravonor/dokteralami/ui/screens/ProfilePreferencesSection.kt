/*
 * Renders the preferences part of a profile sheet inside the caller's column. It shows a heading,
 * one line listing store.habits, and a tappable close label. Unlike the goals section, all habits
 * share a single line rather than one line each.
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
fun ColumnScope.ProfilePreferencesSection(store: DemoStore) {
    Text("Preferensi", color = ForestDeep, fontWeight = FontWeight.SemiBold)
    Spacer(Modifier.height(6.dp))
    // Habits are sorted, then joined, so "yoga" and "jalan" give "jalan, yoga"; with no habits,
    // the joined text is blank and ifBlank swaps in a dash.
    val habitsText = store.habits.sorted().joinToString(", ").ifBlank { "—" }
    Text("Kebiasaan: $habitsText", color = InkSoft, fontSize = 13.sp)
    Spacer(Modifier.height(8.dp))
    // As in the goals section, a tap only sets store.profileSheet to null.
    Text("Tutup", color = Forest, fontWeight = FontWeight.SemiBold, modifier = Modifier.clickable { store.profileSheet = null })
}
