/*
 * Shows citation sources in two places: a short inline list of tappable links for a given set of
 * ids, and a full scrollable screen that lists every catalog entry followed by support and
 * emergency notes. Both read entries from CitationCatalog and open a source by starting an
 * ACTION_VIEW intent with the entry's url through the composition's Context. SourcesScreen keeps
 * no state of its own and returns navigation to its caller through onBack.
 */
package net.dravonor.dokteralami.ui.citations

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import net.dravonor.dokteralami.ui.screens.DisclaimerBanner
import net.dravonor.dokteralami.ui.screens.SoftCard
import net.dravonor.dokteralami.ui.theme.Cream
import net.dravonor.dokteralami.ui.theme.Forest
import net.dravonor.dokteralami.ui.theme.ForestDeep
import net.dravonor.dokteralami.ui.theme.InkSoft
import net.dravonor.dokteralami.ui.theme.Leaf

/** Inline source links for the given citation ids; renders nothing when none of the ids resolve. */
@Composable
fun CitationLinksView(ids: List<String>, title: String = "Sumber (sitasi)") {
    // Ids that the catalog cannot resolve are dropped without any message, and duplicates are
    // kept. For example, ["a", "x", "a"] with an unknown "x" renders two rows, both for "a".
    val refs = ids.mapNotNull { CitationCatalog.citation(it) }
    // Returning here emits nothing at all, so the title and the footer also appear only when at
    // least one id resolved.
    if (refs.isEmpty()) return
    // The Context is read once during composition and then captured by every click lambda below.
    val ctx = LocalContext.current
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Spacer(Modifier.height(4.dp))
        Text(title, fontSize = 12.sp, fontWeight = FontWeight.Bold, color = ForestDeep)
        // Each resolved entry is a full-width clickable Column, so the whole row is the tap
        // target, not just the text.
        refs.forEach { c ->
            Column(
                modifier = Modifier.fillMaxWidth().clickable {
                    // The url string goes unchanged into Uri.parse, and the system picks the app
                    // that handles the view intent.
                    ctx.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(c.url)))
                }
            ) {
                // The grade comes before the title in brackets, so grade "A" with title "T"
                // renders as "[A] T".
                Text("[${c.grade}] ${c.title}", fontSize = 12.sp, color = Forest, fontWeight = FontWeight.SemiBold)
                Text(c.publisher, fontSize = 11.sp, color = InkSoft)
            }
        }
        Text("Tautan membuka sumber publik. Bukan diagnosis.", fontSize = 11.sp, color = InkSoft.copy(alpha = 0.85f))
    }
}

/**
 * Full-page list of sources. onBack is called only from the back icon in the header.
 */
@Composable
fun SourcesScreen(onBack: () -> Unit) {
    val ctx = LocalContext.current
    // The header Row sits outside the scrolling Column, so it stays fixed while the list scrolls,
    // and statusBarsPadding keeps it below the status bar.
    Column(modifier = Modifier.fillMaxSize().background(Cream).statusBarsPadding()) {
        Row(Modifier.padding(horizontal = 8.dp, vertical = 4.dp), verticalAlignment = Alignment.Top) {
            IconButton(onClick = onBack) { Icon(Icons.Filled.ArrowBack, "Kembali", tint = ForestDeep) }
            Text("Sitasi", fontSize = 22.sp, fontWeight = FontWeight.Bold, color = ForestDeep, modifier = Modifier.padding(top = 12.dp))
        }
        // Padding is applied after verticalScroll, so it belongs to the scrolled content and the
        // 24dp bottom gap shows only at the end of the list.
        Column(
            modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState())
                .padding(horizontal = 20.dp).padding(bottom = 24.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            SoftCard {
                Text(
                    "Informasi edukasi dalam Dokter Alami berasal dari sumber otoritatif publik (WHO, NIH, lembaga resmi). " +
                        "Bukan pengganti konsultasi tenaga kesehatan. Semakin besar blok keamanan, semakin kecil ruang klaim berbahaya.",
                    fontSize = 14.sp, color = InkSoft
                )
            }
            // One card is built per catalog entry, in the order that CitationCatalog.all returns
            // them.
            CitationCatalog.all.forEach { c ->
                SoftCard {
                    Row(verticalAlignment = Alignment.Top) {
                        // weight(1f) gives the title all the width the grade pill does not need,
                        // so long titles wrap and the pill stays at the right edge.
                        Text(c.title, fontSize = 17.sp, fontWeight = FontWeight.SemiBold, color = ForestDeep, modifier = Modifier.weight(1f))
                        // RoundedCornerShape(50) means 50 percent corners, which makes a pill.
                        // clip comes before background so the background follows that shape.
                        Text(
                            "Grade ${c.grade}", fontSize = 11.sp, fontWeight = FontWeight.Bold, color = Color.White,
                            modifier = Modifier.clip(RoundedCornerShape(50)).background(Leaf)
                                .padding(horizontal = 8.dp, vertical = 4.dp)
                        )
                    }
                    Spacer(Modifier.height(8.dp))
                    Text(c.summary, fontSize = 13.sp, color = InkSoft)
                    Spacer(Modifier.height(4.dp))
                    Text(c.publisher, fontSize = 11.sp, color = InkSoft, fontWeight = FontWeight.SemiBold)
                    Spacer(Modifier.height(8.dp))
                    // Here only this text opens the source, unlike CitationLinksView, where the
                    // whole row is clickable.
                    Text(
                        "Buka sumber →", fontSize = 14.sp, fontWeight = FontWeight.SemiBold, color = Forest,
                        modifier = Modifier.clickable { ctx.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(c.url))) }
                    )
                }
            }
            SoftCard {
                Text("Dukungan & darurat", fontSize = 17.sp, fontWeight = FontWeight.SemiBold, color = ForestDeep)
                Spacer(Modifier.height(6.dp))
                Text(
                    "Halaman dukungan", fontSize = 14.sp, fontWeight = FontWeight.SemiBold, color = Forest,
                    modifier = Modifier.clickable {
                        // This link uses a fixed address and does not come from CitationCatalog.
                        ctx.startActivity(
                            Intent(Intent.ACTION_VIEW, Uri.parse("https://support-site.example/support.html"))
                        )
                    }
                )
                Spacer(Modifier.height(6.dp))
                Text(
                    "Jika darurat medis, hubungi layanan darurat lokal — jangan mengandalkan aplikasi ini.",
                    fontSize = 12.sp, color = InkSoft
                )
            }
            // The banner is the last item inside the scrolling Column, so it becomes visible only
            // after scrolling to the end.
            DisclaimerBanner()
        }
    }
}
