/*
 * Lays out the home tab inside one scrolling tab titled with the note's greeting: a hero image
 * with the note's tagline, the understanding and check-in sections, a checklist of today's steps
 * and the next-steps section. The note comes from store.homeNote() on each composition. The
 * checklist reads store.stepsDone and writes back only through store.toggleStep.
 */
package net.dravonor.dokteralami.ui.screens

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import net.dravonor.dokteralami.R
import net.dravonor.dokteralami.store.DemoStore
import net.dravonor.dokteralami.ui.theme.ForestDeep
import net.dravonor.dokteralami.ui.theme.Ink

/** Today's steps by the ids the store sets (applyDemoRoute, saveDailyTracker). */
private val todaySteps = listOf(
    "checkin" to "Isi check-in harian",
    "walk" to "Jalan kaki ringan 10 menit",
    "hydrate" to "Minum 6 gelas air putih",
)

@Composable
fun TodayScreen(store: DemoStore, modifier: Modifier = Modifier) {
    val note = store.homeNote()
    TabScroll(modifier, note.greetingLine) {
        // The Box takes its size from the padded tagline, because matchParentSize on the image
        // plays no part in measuring; the image is then cropped to fill that box and clipped to
        // 18dp corners.
        Box(modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(18.dp))) {
            // A null content description leaves the image out of accessibility semantics.
            Image(
                painterResource(R.drawable.hero_valley),
                null,
                contentScale = ContentScale.Crop,
                modifier = Modifier.matchParentSize(),
            )
            Text(note.tagline, color = ForestDeep, fontSize = 15.sp, fontWeight = FontWeight.SemiBold, modifier = Modifier.padding(16.dp))
        }
        SoftCard { TodayUnderstandingSection(note, store) }
        SoftCard { TodayCheckInSection(store) }
        SoftCard {
            Text("Langkah hari ini", color = ForestDeep, fontSize = 17.sp, fontWeight = FontWeight.SemiBold)
            // Ids are matched against stepsDone, so a step shows as checked whether it was ticked
            // here or added by the store.
            todaySteps.forEach { (id, label) ->
                val done = id in store.stepsDone
                Row(
                    modifier = Modifier.fillMaxWidth().toggleable(value = done) { store.toggleStep(id) },
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // onCheckedChange is null, so the checkbox takes no clicks of its own and the
                    // row's toggleable is the single target holding the on/off state.
                    Checkbox(checked = done, onCheckedChange = null)
                    Text(label, color = Ink, fontSize = 14.sp)
                }
            }
        }
        SoftCard { TodayNextStepsSection(store) }
    }
}
