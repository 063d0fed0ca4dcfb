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

// Card content of the personal data sheet; blank values show as a dash.
internal fun ProfileDetailsContent(
    store: DemoStore,
): @Composable ColumnScope.() -> Unit = {
            Text(
                "Data pribadi",
                color = ForestDeep,
                fontWeight = FontWeight.SemiBold,
            )
            Spacer(Modifier.height(6.dp))
            Text("Nama: ${store.displayName}", color = InkSoft, fontSize = 13.sp)
            Text("Usia: ${store.age.ifBlank { "\u2014" }}", color = InkSoft, fontSize = 13.sp)
            Text("Berat: ${store.weightKg.ifBlank { "\u2014" }} kg", color = InkSoft, fontSize = 13.sp)
            Text("Tinggi: ${store.heightCm.ifBlank { "\u2014" }} cm", color = InkSoft, fontSize = 13.sp)
            Spacer(Modifier.height(8.dp))
            Text(
                "Tutup",
                color = Forest,
                fontWeight = FontWeight.SemiBold,
                modifier = Modifier.clickable { store.profileSheet = null },
            )
}
