/*
 * Builds the profile card body as a composable lambda run inside a Column, reading and writing the
 * shared DemoStore passed in. Four rows pick a sheet by setting store.profileSheet to a string
 * key, which the personal-data content clears back to null on close. The notification switch is
 * bound to store.notificationsEnabled, and three rows open web pages through the given context.
 */
package net.dravonor.dokteralami.ui.screens

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material3.Icon
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import net.dravonor.dokteralami.store.DemoStore
import net.dravonor.dokteralami.ui.theme.Forest
import net.dravonor.dokteralami.ui.theme.ForestDeep
import net.dravonor.dokteralami.ui.theme.InkSoft

// Card content of the profile screen: menu rows, notification switch, language and links.
internal fun ProfileSettingsContent(
    store: DemoStore,
    context: Context,
): @Composable ColumnScope.() -> Unit = {
            ProfileMenuRow("Data pribadi") { store.profileSheet = "personal" }
            ProfileMenuRow("Preferensi kesehatan") { store.profileSheet = "prefs" }
            ProfileMenuRow("Tujuan kesehatan") { store.profileSheet = "goals" }
            Row(
                Modifier.fillMaxWidth().padding(vertical = 10.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // A null contentDescription leaves the icon unlabelled for accessibility services,
                // so the "Notifikasi" text beside it carries the row's meaning.
                Icon(
                    Icons.Filled.Notifications,
                    contentDescription = null,
                    tint = Forest,
                )
                // Keeps a 10 dp gap between the icon and the label.
                Spacer(Modifier.width(10.dp))
                // weight(1f) gives the label all width left over in the row, which pushes the
                // switch to the right edge even though the arrangement is Start.
                Text(
                    "Notifikasi",
                    color = ForestDeep,
                    fontWeight = FontWeight.SemiBold,
                    fontSize = 14.sp,
                    modifier = Modifier.weight(1f),
                )
                // The switch is controlled: its position comes from the store, and a toggle only
                // shows once onCheckedChange has written the new value back.
                Switch(
                    checked = store.notificationsEnabled,
                    onCheckedChange = { store.notificationsEnabled = it },
                    colors = SwitchDefaults.colors(checkedTrackColor = Forest),
                )
            }
            Row(
                Modifier.fillMaxWidth().padding(vertical = 12.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The same weight(1f) pushes the language value to the right edge.
                Text(
                    "Bahasa",
                    color = ForestDeep,
                    fontWeight = FontWeight.SemiBold,
                    fontSize = 14.sp,
                    modifier = Modifier.weight(1f),
                )
                // The language is fixed text with no click handler and is not read from the store.
                Text("Indonesia", color = InkSoft, fontSize = 14.sp)
            }
            ProfileMenuRow("Syarat & ketentuan") {
                // Hands an ACTION_VIEW intent for an https address to whichever app handles it, so
                // the page opens outside this screen.
                context.startActivity(
                    Intent(Intent.ACTION_VIEW, Uri.parse("https://app.example/terms.html")),
                )
            }
            ProfileMenuRow("Privasi & keamanan") {
                // Follows the same pattern as the terms row, for the privacy page.
                context.startActivity(
                    Intent(Intent.ACTION_VIEW, Uri.parse("https://app.example/privacy.html")),
                )
            }
            ProfileMenuRow("Bantuan") {
                // Follows the same pattern again, for the help page.
                context.startActivity(
                    Intent(Intent.ACTION_VIEW, Uri.parse("https://app.example/support.html")),
                )
            }
            ProfileMenuRow("Tentang Dokter Alami") { store.profileSheet = "about" }
}
