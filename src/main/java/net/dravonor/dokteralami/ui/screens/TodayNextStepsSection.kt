/*
 * Shows a fixed next-steps message and a button that moves the app to the consultation tab by
 * setting DemoStore.tab. The message does not read any store state, so it looks the same whatever
 * the check-in holds.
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
import net.dravonor.dokteralami.store.MainTab
import net.dravonor.dokteralami.ui.theme.ForestDeep
import net.dravonor.dokteralami.ui.theme.InkSoft

@Composable
fun ColumnScope.TodayNextStepsSection(store: DemoStore) {
    Text("Langkah berikutnya", color = ForestDeep, fontSize = 17.sp, fontWeight = FontWeight.SemiBold)
    Spacer(Modifier.height(8.dp))
    Text(
        "Fokus dan check-in hari ini sudah tercatat. Besok kita bandingkan ritmenya. " +
            "Kalau ada keluhan, lanjut konsultasi pola — bukan diagnosis.",
        color = InkSoft,
        fontSize = 13.sp,
    )
    Spacer(Modifier.height(10.dp))
    // The click changes only store.tab to MainTab.Consult and no other store field.
    PrimaryButton("Mulai konsultasi") {
        store.tab = MainTab.Consult
    }
}
