/*
 * Lays out what the app understands about the user: a heading, the body of a
 * PersonalCopy.HomeNote, a caption that depends on whether today's check-in is complete, and
 * citation links for three fixed topics. The note is passed in by the caller, while the caption
 * reads DemoStore.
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

import net.dravonor.dokteralami.companion.PersonalCopy
import net.dravonor.dokteralami.store.DemoStore
import net.dravonor.dokteralami.ui.citations.CitationLinksView
import net.dravonor.dokteralami.ui.theme.ForestDeep
import net.dravonor.dokteralami.ui.theme.Ink
import net.dravonor.dokteralami.ui.theme.Leaf

@Composable
fun ColumnScope.TodayUnderstandingSection(note: PersonalCopy.HomeNote, store: DemoStore) {
    Text("Yang kami pahami tentang Anda", color = ForestDeep, fontSize = 17.sp, fontWeight = FontWeight.SemiBold)
    Spacer(Modifier.height(8.dp))
    Text(note.body, color = Ink, fontSize = 14.sp)
    Spacer(Modifier.height(6.dp))
    // If checkInComplete is true, the caption says today's check-in is included. If it is false,
    // it says the understanding comes only from onboarding.
    Text(
        if (store.checkInComplete) {
            "Termasuk check-in hari ini — bukan diagnosis."
        } else {
            "Pemahaman awal dari onboarding — bukan diagnosis."
        },
        color = Leaf,
        fontSize = 12.sp,
        fontWeight = FontWeight.SemiBold,
    )
    // The citation keys are fixed here and do not depend on the note body or the check-in state.
    CitationLinksView(listOf("sleep-stress", "hydration", "walking"))
}
