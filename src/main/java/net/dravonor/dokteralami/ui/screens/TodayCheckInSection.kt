/*
 * Lays out the short check-in block inside a caller's Column: a heading, three score rows for
 * energy, sleep and stress, and an optional summary line. Each row shows the current value from
 * DemoStore and writes changes straight back to the matching store field, so the scores live in
 * the store and not in this composable.
 */
package net.dravonor.dokteralami.ui.screens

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
import net.dravonor.dokteralami.ui.theme.ForestDeep
import net.dravonor.dokteralami.ui.theme.InkSoft

@Composable
fun ColumnScope.TodayCheckInSection(store: DemoStore) {
    Text("Check-in singkat", color = ForestDeep, fontSize = 17.sp, fontWeight = FontWeight.SemiBold)
    Spacer(Modifier.height(10.dp))
    // Each ScoreRow gets the current store value plus a setter lambda that assigns the new value
    // back to the same field.
    ScoreRow("Energi", store.energy) { store.energy = it }
    ScoreRow("Tidur", store.sleep) { store.sleep = it }
    ScoreRow("Stres", store.stress) { store.stress = it }
    // A null summary drops both the spacer and the text, so no gap is left under the rows.
    val summary = store.checkInSummaryLine()
    if (summary != null) {
        Spacer(Modifier.height(8.dp))
        Text(summary, color = InkSoft, fontSize = 13.sp)
    }
}
