/*
 * Builds the health-history area and the profile screen from a shared DemoStore: JourneyScreen
 * reads store.journeySubScreen and shows either the history hub or one of its sub-screens.
 * Navigation works only by writing that store field, from the hub's entry rows and link pills, and
 * from the "Kembali" row that every sub-screen gets through BackToHub. Filters, tracker fields and
 * routine switches also write back to the store, and the lists are read from it again on the next
 * recomposition. A few short-lived values, such as the tracker's day offset, the routine filter
 * and the saved flag, live in remembered local state. The non-composable helpers at the end format
 * dates in Indonesian and group history entries by month.
 */
package net.dravonor.dokteralami.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowLeft
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material.icons.automirrored.outlined.Article
import androidx.compose.material.icons.automirrored.outlined.MenuBook
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.BarChart
import androidx.compose.material.icons.filled.Bedtime
import androidx.compose.material.icons.filled.Bolt
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material.icons.filled.LocalDrink
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.Restaurant
import androidx.compose.material.icons.filled.ShoppingBag
import androidx.compose.material.icons.filled.WbSunny
import androidx.compose.material.icons.outlined.SelfImprovement
import androidx.compose.material.icons.outlined.Spa
import androidx.compose.material.icons.outlined.WaterDrop
import androidx.compose.material3.Icon
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlin.math.roundToInt
import net.dravonor.dokteralami.commerce.ProductPhotos
import net.dravonor.dokteralami.store.ConsultHistoryEntry
import net.dravonor.dokteralami.store.DemoStore
import net.dravonor.dokteralami.store.FavoriteItem
import net.dravonor.dokteralami.store.JourneySubScreen
import net.dravonor.dokteralami.store.ProgressMetric
import net.dravonor.dokteralami.store.PurchaseRecord
import net.dravonor.dokteralami.store.PurchaseStatus
import net.dravonor.dokteralami.store.RiwayatFilter
import net.dravonor.dokteralami.store.RiwayatKind
import net.dravonor.dokteralami.store.RoutineItem
import net.dravonor.dokteralami.ui.theme.ForestDeep
import net.dravonor.dokteralami.ui.theme.Ink
import net.dravonor.dokteralami.ui.theme.InkSoft
import net.dravonor.dokteralami.ui.theme.Leaf
import net.dravonor.dokteralami.ui.theme.Forest
import net.dravonor.dokteralami.ui.theme.Cream2
import net.dravonor.dokteralami.ui.theme.Danger
import net.dravonor.dokteralami.ui.theme.Warning

@Composable
fun JourneyScreen(store: DemoStore, modifier: Modifier = Modifier) {
    // Binding the subject to sub lets the Detail branch read the entry id it carries. Every other
    // branch matches a single object value.
    when (val sub = store.journeySubScreen) {
        JourneySubScreen.Hub -> RiwayatHub(store, modifier)
        is JourneySubScreen.Detail -> RiwayatDetail(store, sub.id, modifier)
        JourneySubScreen.Pembelian -> PembelianScreen(store, modifier)
        JourneySubScreen.Favorit -> FavoritScreen(store, modifier)
        JourneySubScreen.Perkembangan -> PerkembanganScreen(store, modifier)
        JourneySubScreen.Tracker -> TrackerScreen(store, modifier)
        JourneySubScreen.Rutinitas -> RutinitasScreen(store, modifier)
    }
}

/**
 * Wraps a sub-screen in the same scrolling page as the hub and puts a back row above its content.
 * Tapping that row sets journeySubScreen to Hub, so JourneyScreen switches back on the next
 * recomposition.
 */
@Composable
private fun BackToHub(
    store: DemoStore,
    title: String,
    modifier: Modifier = Modifier,
    content: @Composable ColumnScope.() -> Unit,
) {
    TabScroll(modifier, title) {
        // clickable comes before padding, so the 8dp gap under the row also responds to taps.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable { store.journeySubScreen = JourneySubScreen.Hub }
                .padding(bottom = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(Icons.AutoMirrored.Filled.ArrowBack, null, tint = Forest)
            Spacer(Modifier.width(6.dp))
            Text("Kembali", color = Forest, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
        }
        // Caller content is drawn in the same column right after the back row.
        content()
    }
}

/**
 * The photo is cropped to fill a square of the given size. Both the product id and the name are
 * passed to the photo lookup.
 */
@Composable
private fun ProductThumb(productId: String, size: Dp = 88.dp, name: String = "") {
    Image(
        painter = painterResource(ProductPhotos.drawable(productId, name)),
        contentDescription = null,
        contentScale = ContentScale.Crop,
        modifier = Modifier
            .size(size)
            .clip(RoundedCornerShape(16.dp))
            .border(1.dp, Color.Black.copy(alpha = 0.08f), RoundedCornerShape(16.dp)),
    )
}

/**
 * The history hub: a filter chip row, the filtered history grouped by month, a disclaimer, and
 * pills that open each sub-screen.
 */
@Composable
private fun RiwayatHub(store: DemoStore, modifier: Modifier = Modifier) {
    TabScroll(modifier, "Riwayat Kesehatan") {
        Row(verticalAlignment = Alignment.Top) {
            Icon(Icons.Filled.CheckCircle, null, tint = Forest, modifier = Modifier.size(28.dp))
            Spacer(Modifier.width(10.dp))
            Text(
                "Semua konsultasi, saran, dan perjalanan sehat Anda dalam satu tempat.",
                color = InkSoft,
                fontSize = 13.sp,
                modifier = Modifier.weight(1f),
            )
        }

        // horizontalScroll lets the chips scroll sideways when they are wider than the screen,
        // instead of being squeezed.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .horizontalScroll(rememberScrollState()),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // One chip for each filter value. A chip is selected when it equals
            // store.riwayatFilter, and tapping it writes that value back, which changes what
            // filteredConsultHistory returns.
            RiwayatFilter.entries.forEach { filter ->
                Chip(filter.label, store.riwayatFilter == filter, { store.riwayatFilter = filter })
            }
        }

        val filtered = store.filteredConsultHistory()
        if (filtered.isEmpty()) {
            SoftCard { Text("Belum ada riwayat konsultasi.") }
        } else {
            // groupByMonth returns pairs of month label and entries in display order, so each
            // header is followed by that month's cards.
            val grouped = groupByMonth(filtered)
            grouped.forEach { (month, items) ->
                Text(month, color = InkSoft, fontSize = 13.sp, fontWeight = FontWeight.Bold)
                items.forEach { entry ->
                    SoftCard { RiwayatEntryContent(store, entry) }
                }
            }
        }

        DisclaimerBanner()

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .horizontalScroll(rememberScrollState()),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top,
        ) {
            MiniLink("Pembelian", Icons.Filled.ShoppingBag) { store.journeySubScreen = JourneySubScreen.Pembelian }
            MiniLink("Favorit", Icons.Filled.Favorite) { store.journeySubScreen = JourneySubScreen.Favorit }
            MiniLink("Perkembangan", Icons.Filled.BarChart) { store.journeySubScreen = JourneySubScreen.Perkembangan }
            MiniLink("Tracker", Icons.AutoMirrored.Outlined.MenuBook) { store.journeySubScreen = JourneySubScreen.Tracker }
            MiniLink("Rutinitas", Icons.Filled.Notifications) { store.journeySubScreen = JourneySubScreen.Rutinitas }
        }
    }
}

/**
 * A pill-shaped link. The 999dp corner radius is larger than any pill height, so both ends come
 * out fully round.
 */
@Composable
private fun MiniLink(label: String, icon: ImageVector, onClick: () -> Unit) {
    Row(
        modifier = Modifier
            .clip(RoundedCornerShape(999.dp))
            .background(Color.White)
            .border(1.dp, Ink.copy(alpha = 0.12f), RoundedCornerShape(999.dp))
            .clickable(onClick = onClick)
            .padding(horizontal = 12.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(6.dp),
    ) {
        Icon(icon, null, tint = Forest, modifier = Modifier.size(14.dp))
        Text(label, color = Forest, fontSize = 12.sp, fontWeight = FontWeight.SemiBold)
    }
}

/**
 * riwayatIcon, riwayatIconBg and riwayatIconTint are used together in RiwayatEntryContent to draw
 * the round badge for an entry kind. Each covers the same three kinds.
 */
internal fun riwayatIcon(kind: RiwayatKind): ImageVector = when (kind) {
    RiwayatKind.Konsultasi -> Icons.Filled.Person
    RiwayatKind.Produk -> Icons.Filled.ShoppingBag
    RiwayatKind.Artikel -> Icons.AutoMirrored.Outlined.Article
}

internal fun riwayatIconBg(kind: RiwayatKind): Color = when (kind) {
    RiwayatKind.Konsultasi -> Leaf.copy(alpha = 0.18f)
    RiwayatKind.Produk -> Color(0xFF2196F3).copy(alpha = 0.12f)
    RiwayatKind.Artikel -> Cream2
}

internal fun riwayatIconTint(kind: RiwayatKind): Color = when (kind) {
    RiwayatKind.Konsultasi -> Forest
    RiwayatKind.Produk -> Color(0xFF1E88E5)
    RiwayatKind.Artikel -> Forest
}

/**
 * The entry is looked up by id before the page is built, so a missing id still gets the back row,
 * followed only by a not-found message.
 */
@Composable
private fun RiwayatDetail(store: DemoStore, id: String, modifier: Modifier = Modifier) {
    val entry = store.historyEntry(id)
    BackToHub(store, "Detail Riwayat", modifier) {
        if (entry == null) {
            Text("Riwayat tidak ditemukan.", color = InkSoft)
            // This returns from the content lambda only. The back row has already been drawn and
            // stays usable.
            return@BackToHub
        }
        SoftCard { RiwayatEntryContent(store, entry) }
        SoftCard { DetailPart("Keluhan awal", entry.initialComplaint) }
        SoftCard { DetailPart("Ringkasan pola", entry.patternSummary) }
        // Each plan step becomes its own bullet line. For example, ["Jalan pagi", "Tidur cukup"]
        // becomes "• Jalan pagi\n• Tidur cukup". The card is skipped when the list is empty.
        if (entry.doNow.isNotEmpty()) SoftCard { DetailPart("Rencana", entry.doNow.joinToString("\n") { "• $it" }) }
        // The product card appears only when productName is set. listOfNotNull drops a missing
        // price or subLabel, and ProductLine also drops blank ones.
        entry.productName?.let { name ->
            SoftCard {
                ProductLine(entry.productId.orEmpty(), name, listOfNotNull(entry.productPrice, entry.subLabel))
            }
        }
    }
}

/**
 * One summary row for a history entry. Tapping it sets Detail(entry.id). The detail page reuses
 * this row, and tapping it there sets the same Detail again.
 */
@Composable
private fun RiwayatEntryContent(store: DemoStore, entry: ConsultHistoryEntry) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { store.journeySubScreen = JourneySubScreen.Detail(entry.id) },
        verticalAlignment = Alignment.Top,
    ) {
        Box(
            modifier = Modifier.size(40.dp).clip(CircleShape).background(riwayatIconBg(entry.kind)),
            contentAlignment = Alignment.Center,
        ) {
            Icon(riwayatIcon(entry.kind), null, tint = riwayatIconTint(entry.kind), modifier = Modifier.size(22.dp))
        }
        Spacer(Modifier.width(12.dp))
        Column(modifier = Modifier.weight(1f)) {
            // The top line joins the kind label and the formatted date, for example "Konsultasi ·
            // 3 Mar 2024". A non-positive timestamp shows formatDate's fallback text instead of a
            // date.
            Text("${kindLabel(entry.kind)} · ${formatDate(entry.createdAtMs)}", color = InkSoft, fontSize = 12.sp)
            Text(entry.problemLabel, color = ForestDeep, fontSize = 15.sp, fontWeight = FontWeight.SemiBold)
            Text(entry.patternSummary, color = InkSoft, fontSize = 13.sp)
            if (entry.tags.isNotEmpty()) {
                Text(entry.tags.joinToString(" · "), color = Leaf, fontSize = 12.sp, fontWeight = FontWeight.SemiBold)
            }
        }
    }
}

@Composable
internal fun DetailPart(label: String, body: String) {
    Text(label, color = InkSoft, fontSize = 12.sp, fontWeight = FontWeight.Bold)
    Text(body, color = Ink, fontSize = 14.sp)
}

/** A product photo beside its name and the given detail lines. */
@Composable
private fun ProductLine(productId: String, name: String, details: List<String>, extra: @Composable () -> Unit = {}) {
    // The thumbnail here is 64dp, not ProductThumb's default size. The text column takes the
    // remaining width through weight.
    Row(verticalAlignment = Alignment.CenterVertically) {
        ProductThumb(productId, 64.dp, name)
        Spacer(Modifier.width(12.dp))
        Column(modifier = Modifier.weight(1f)) {
            Text(name, color = ForestDeep, fontSize = 15.sp, fontWeight = FontWeight.SemiBold)
            // Blank detail strings are skipped, so callers can pass optional fields without
            // checking them first.
            details.filter { it.isNotBlank() }.forEach { Text(it, color = InkSoft, fontSize = 13.sp) }
            // Optional slot under the detail lines. PurchaseContent uses it to show the order
            // status.
            extra()
        }
    }
}

internal fun kindLabel(kind: RiwayatKind): String = when (kind) {
    RiwayatKind.Konsultasi -> "Konsultasi"
    RiwayatKind.Produk -> "Produk"
    RiwayatKind.Artikel -> "Artikel"
}

/**
 * Purchase list with status chips. The chips write store.purchaseFilter, and the cards come from
 * store.filteredPurchases().
 */
@Composable
private fun PembelianScreen(store: DemoStore, modifier: Modifier = Modifier) {
    BackToHub(store, "Riwayat Pembelian", modifier) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .horizontalScroll(rememberScrollState()),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // The chips come from PurchaseStatus.entries, so the Semua entry that
            // purchaseStatusColor also handles shows up here as a filter option.
            PurchaseStatus.entries.forEach { s ->
                Chip(s.label, store.purchaseFilter == s, { store.purchaseFilter = s })
            }
        }
        Text(
            "Demo outbound affiliate — status ilustratif, bukan tracking Shopee.",
            color = InkSoft,
            fontSize = 12.sp,
        )
        store.filteredPurchases().forEach { record ->
            SoftCard { PurchaseContent(store, record) }
        }
    }
}

@Composable
private fun PurchaseContent(store: DemoStore, record: PurchaseRecord) {
    // Variant, price and formatted order date become the detail lines. The status label is added
    // below them through ProductLine's extra slot, in its own color.
    ProductLine(record.productId, record.name, listOf(record.variant, record.priceDisplay, formatDate(record.epochMs))) {
        Text(record.status.label, color = purchaseStatusColor(record.status), fontSize = 12.sp, fontWeight = FontWeight.Bold)
    }
}

/**
 * A when expression over the enum must cover every entry, so Semua gets a color too, even though
 * it reads as a filter choice.
 */
internal fun purchaseStatusColor(status: PurchaseStatus): Color = when (status) {
    PurchaseStatus.Selesai -> Leaf
    PurchaseStatus.Dikirim -> Forest
    PurchaseStatus.Diproses -> Warning
    PurchaseStatus.Semua -> Forest
}

@Composable
private fun FavoritScreen(store: DemoStore, modifier: Modifier = Modifier) {
    // Both chips drive one boolean: the first is selected when favoritShowsProducts is true, the
    // second when it is false. store.filteredFavorites() is then shown as cards.
    BackToHub(store, "Favorit & Beli Lagi", modifier) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top,
        ) {
            Chip("Produk Favorit", store.favoritShowsProducts, { store.favoritShowsProducts = true })
            Chip("Resep & Saran", !store.favoritShowsProducts, { store.favoritShowsProducts = false })
        }
        store.filteredFavorites().forEach { item ->
            SoftCard { FavoriteContent(item, store) }
        }
    }
}

@Composable
private fun FavoriteContent(item: FavoriteItem, store: DemoStore) {
    // Product favorites get a photo row. Other items are drawn as a label with the summary and
    // price on two lines, with no photo.
    if (item.isProduct) {
        ProductLine(item.productId, item.name, listOf(item.summary, item.priceDisplay))
    } else {
        DetailPart(item.name, "${item.summary}\n${item.priceDisplay}")
    }
}

/**
 * The progress page: a header, a routine-consistency summary, and the metric cards in a two-column
 * grid.
 */
@Composable
private fun PerkembanganScreen(store: DemoStore, modifier: Modifier = Modifier) {
    BackToHub(store, "Perkembangan Saya", modifier) {
        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            Text(
                "Konsisten melangkah menuju versi terbaik Anda.",
                color = InkSoft,
                fontSize = 14.sp,
                modifier = Modifier.weight(1f),
            )
            Text(
                "30 Hari",
                color = Forest,
                fontSize = 11.sp,
                fontWeight = FontWeight.Bold,
                modifier = Modifier
                    .clip(RoundedCornerShape(999.dp))
                    .background(Cream2)
                    .padding(horizontal = 10.dp, vertical = 6.dp),
            )
        }

        SoftCard {
            Text("Ringkasan perkembangan", color = ForestDeep, fontSize = 15.sp, fontWeight = FontWeight.SemiBold)
            // Consistency is a fraction scaled to a whole percent. For example, 0.62 × 100 = 62 is
            // shown as "62%".
            Text("Konsistensi rutinitas ${(store.routineConsistency * 100).roundToInt()}%", color = InkSoft, fontSize = 13.sp)
        }

        val metrics = store.progressMetrics
        // chunked(2) makes rows of two. For example, five metrics give rows of 2, 2 and 1.
        metrics.chunked(2).forEach { row ->
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.Top,
            ) {
                row.forEach { metric ->
                    Column(modifier = Modifier.weight(1f)) {
                        SoftCard { ProgressContent(metric) }
                    }
                }
                // A lone last card gets a weighted spacer beside it, so it stays half width
                // instead of stretching across the row.
                if (row.size == 1) Spacer(Modifier.weight(1f))
            }
        }
    }
}

/**
 * Card body for one metric: an icon for its id, the title, a trend arrow with the change label,
 * and a caption.
 */
@Composable
private fun ProgressContent(metric: ProgressMetric) {
    // The color comes from positive and the arrow direction from trendDown, independently. For
    // example, positive = true with trendDown = true gives a down arrow in Leaf.
    val tone = if (metric.positive) Leaf else Danger
    Icon(metricIcon(metric.id), null, tint = Forest, modifier = Modifier.size(24.dp))
    Text(metric.title, color = ForestDeep, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
    Row(verticalAlignment = Alignment.CenterVertically) {
        // Only this arrow has a content description ("Turun" or "Naik"), so screen readers
        // announce the trend direction.
        Icon(
            if (metric.trendDown) Icons.Filled.KeyboardArrowDown else Icons.Filled.KeyboardArrowUp,
            if (metric.trendDown) "Turun" else "Naik",
            tint = tone,
            modifier = Modifier.size(18.dp),
        )
        Text(metric.changeLabel, color = tone, fontSize = 16.sp, fontWeight = FontWeight.Bold)
    }
    Text(metric.caption, color = InkSoft, fontSize = 12.sp)
}

/**
 * Ids not listed here fall back to the Spa icon, the same one used for "digest".
 */
internal fun metricIcon(id: String): ImageVector = when (id) {
    "symptom" -> Icons.Filled.Favorite
    "digest" -> Icons.Outlined.Spa
    "energy" -> Icons.Filled.Bolt
    "stress" -> Icons.Outlined.SelfImprovement
    "sleep" -> Icons.Filled.Bedtime
    "hydrate" -> Icons.Outlined.WaterDrop
    else -> Icons.Outlined.Spa
}

/**
 * Daily tracker form: a day switcher, six text fields bound to store.dailyTracker, and a save
 * button.
 */
@Composable
private fun TrackerScreen(store: DemoStore, modifier: Modifier = Modifier) {
    // Both values are remembered locally, so they reset to 0 and false whenever this screen leaves
    // composition, for example after going back to the hub.
    var dayOffset by remember { mutableIntStateOf(0) }
    var saved by remember { mutableStateOf(false) }
    BackToHub(store, "Tracker Harian", modifier) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(12.dp))
                .background(Color.White)
                .padding(horizontal = 4.dp, vertical = 6.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(
                Icons.AutoMirrored.Filled.KeyboardArrowLeft,
                null,
                tint = Forest,
                modifier = Modifier
                    .clickable { dayOffset -= 1 }
                    .padding(8.dp),
            )
            Spacer(Modifier.weight(1f))
            // The offset changes only this label. The fields below read and write the same
            // store.dailyTracker whichever day is shown.
            Text(dayLabel(dayOffset), color = ForestDeep, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
            Spacer(Modifier.weight(1f))
            Icon(
                Icons.AutoMirrored.Filled.KeyboardArrowRight,
                null,
                tint = Forest,
                modifier = Modifier
                    .clickable { dayOffset += 1 }
                    .padding(8.dp),
            )
        }

        // Each onChange stores a copy of dailyTracker with one field replaced, so the store gets a
        // new object rather than an edit in place.
        TrackerFieldRow(
            label = "Tidur",
            icon = Icons.Filled.Bedtime,
            value = store.dailyTracker.sleepHours,
            prompt = "Contoh: 7 jam",
            onChange = { store.dailyTracker = store.dailyTracker.copy(sleepHours = it) },
        )
        TrackerFieldRow(
            label = "Buang air besar",
            icon = Icons.Outlined.Spa,
            value = store.dailyTracker.bowel,
            prompt = "Normal / …",
            onChange = { store.dailyTracker = store.dailyTracker.copy(bowel = it) },
        )
        TrackerFieldRow(
            label = "Minum air putih",
            icon = Icons.Filled.LocalDrink,
            value = store.dailyTracker.waterGlasses,
            prompt = "Gelas / liter",
            onChange = { store.dailyTracker = store.dailyTracker.copy(waterGlasses = it) },
        )
        TrackerFieldRow(
            label = "Makanan",
            icon = Icons.Filled.Restaurant,
            value = store.dailyTracker.foodNote,
            prompt = "Kualitas hari ini",
            onChange = { store.dailyTracker = store.dailyTracker.copy(foodNote = it) },
        )
        TrackerFieldRow(
            label = "Stres / Suasana hati",
            icon = Icons.Filled.Favorite,
            value = store.dailyTracker.moodNote,
            prompt = "Tenang / …",
            onChange = { store.dailyTracker = store.dailyTracker.copy(moodNote = it) },
        )
        TrackerFieldRow(
            label = "Skor gejala",
            icon = Icons.Filled.CheckCircle,
            value = store.dailyTracker.symptomNote,
            prompt = "2 dari 5",
            onChange = { store.dailyTracker = store.dailyTracker.copy(symptomNote = it) },
        )

        // The confirmation appears after the first save and stays shown, even through later edits,
        // until the screen is left.
        if (saved) {
            Text("Catatan disimpan ke check-in hari ini.", color = Leaf, fontSize = 12.sp, fontWeight = FontWeight.SemiBold)
        }
        PrimaryButton("Simpan Catatan") {
            store.saveDailyTracker()
            saved = true
        }
    }
}

/**
 * One tracker input card: an icon, a label and a single-line text field. The field's text is fully
 * controlled by value, so typing shows up only after onChange updates the store.
 */
@Composable
private fun TrackerFieldRow(
    label: String,
    icon: ImageVector,
    value: String,
    prompt: String,
    onChange: (String) -> Unit,
) {
    SoftCard {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Icon(icon, null, tint = Forest, modifier = Modifier.size(28.dp))
            Spacer(Modifier.width(12.dp))
            Column(modifier = Modifier.weight(1f)) {
                Text(label, color = InkSoft, fontSize = 12.sp, fontWeight = FontWeight.SemiBold)
                TextField(
                    value = value,
                    onValueChange = onChange,
                    modifier = Modifier.fillMaxWidth(),
                    colors = TextFieldDefaults.colors(
                        unfocusedContainerColor = Color.Transparent,
                        focusedContainerColor = Color.Transparent,
                        disabledContainerColor = Color.Transparent,
                        unfocusedIndicatorColor = Color.Transparent,
                        focusedIndicatorColor = Color.Transparent,
                    ),
                    placeholder = { Text(prompt) },
                    singleLine = true,
                )
            }
            Icon(Icons.Filled.Add, null, tint = Forest, modifier = Modifier.size(22.dp))
        }
    }
}

/**
 * Routine list with a local filter of Semua, Aktif or Nonaktif. Any value other than the two named
 * ones shows every routine.
 */
@Composable
private fun RutinitasScreen(store: DemoStore, modifier: Modifier = Modifier) {
    var filter by remember { mutableStateOf("Semua") }
    BackToHub(store, "Rutinitas & Pengingat", modifier) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top,
        ) {
            listOf("Semua", "Aktif", "Nonaktif").forEach { label ->
                Chip(label, filter == label, { filter = label })
            }
        }
        // The filtered list is recomputed from store.routines on each recomposition, so toggling a
        // switch under Aktif or Nonaktif moves that routine out of view right away.
        val visible = when (filter) {
            "Aktif" -> store.routines.filter { it.enabled }
            "Nonaktif" -> store.routines.filter { !it.enabled }
            else -> store.routines
        }
        visible.forEach { routine ->
            SoftCard { RoutineContent(routine, store) }
        }
        PrimaryButton("+ Tambah Rutinitas") {
            store.addDemoRoutine()
            // The filter goes back to Semua after adding, so the new routine is visible whatever
            // enabled state it starts with.
            filter = "Semua"
        }
    }
}

@Composable
private fun RoutineContent(item: RoutineItem, store: DemoStore) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Icon(routineIcon(item.symbol), null, tint = Forest, modifier = Modifier.size(26.dp))
        Spacer(Modifier.width(12.dp))
        Column(modifier = Modifier.weight(1f)) {
            Text(item.title, color = ForestDeep, fontSize = 15.sp, fontWeight = FontWeight.SemiBold)
            Text("${item.detail} · ${item.timeLabel}", color = InkSoft, fontSize = 13.sp)
        }
        // The new checked value is ignored and toggleRoutine flips the routine by id. The switch
        // moves only when the store's enabled value changes.
        Switch(checked = item.enabled, onCheckedChange = { store.toggleRoutine(item.id) })
    }
}

/**
 * "breath" and "pill" share the Spa icon. Unknown symbols fall back to the bell, the same icon as
 * "bell".
 */
internal fun routineIcon(symbol: String): ImageVector = when (symbol) {
    "stretch" -> Icons.Outlined.SelfImprovement
    "breath" -> Icons.Outlined.Spa
    "sun" -> Icons.Filled.WbSunny
    "bell" -> Icons.Filled.Notifications
    "pill" -> Icons.Outlined.Spa
    "sleep" -> Icons.Filled.Bedtime
    "water" -> Icons.Outlined.WaterDrop
    else -> Icons.Filled.Notifications
}

@Composable
fun ProfileScreen(store: DemoStore, modifier: Modifier = Modifier) {
    val context = LocalContext.current
    // The stored name "kamu" is swapped for a "Profil kamu" heading. Any other name is shown as it
    // is.
    val displayName = if (store.displayName == "kamu") "Profil kamu" else store.displayName
    TabScroll(modifier, "Profil & Pengaturan") {
        SoftCard { Text(displayName) }
        SoftCard {
            Text("Akun di perangkat ini", color = InkSoft, fontSize = 12.sp, fontWeight = FontWeight.Bold)
            // ProfileSettingsContent returns a lambda that is called at once with this card's
            // ColumnScope receiver, so its rows are laid out inside the card.
            ProfileSettingsContent(store, context)(this)
        }

        Text(
            "Sumber & sitasi (in-app)",
            color = Forest,
            fontSize = 14.sp,
            fontWeight = FontWeight.SemiBold,
            modifier = Modifier.clickable { store.showingSources = true },
        )

        // profileSheet is matched by string key, and at most one section card is shown. A null or
        // unknown key shows nothing.
        when (store.profileSheet) {
            "about" -> SoftCard { ProfileDisclaimerSection(store) }
            "personal" -> SoftCard(ProfileDetailsContent(store))
            "goals" -> SoftCard { ProfileGoalsSection(store) }
            "prefs" -> SoftCard { ProfilePreferencesSection(store) }
            else -> Unit
        }

        DisclaimerBanner()

        // The "Keluar" button calls store.reset(). clip comes before background and clickable, so
        // both the tint and the ripple keep the rounded shape.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(12.dp))
                .background(Danger.copy(alpha = 0.08f))
                .clickable { store.reset() }
                .padding(vertical = 14.dp),
            contentAlignment = Alignment.Center,
        ) {
            Text("Keluar", color = Danger, fontSize = 15.sp, fontWeight = FontWeight.Bold)
        }
    }
}

/**
 * A full-width tappable menu row. The weighted label pushes the chevron to the right edge.
 */
@Composable
internal fun ProfileMenuRow(label: String, onClick: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(label, color = ForestDeep, fontSize = 14.sp, fontWeight = FontWeight.SemiBold, modifier = Modifier.weight(1f))
        Icon(Icons.AutoMirrored.Filled.KeyboardArrowRight, null, tint = InkSoft)
    }
}

/**
 * Dates are formatted with Indonesian month names. Zero or negative timestamps return the literal
 * text "Detail" instead of a date.
 */
internal fun formatDate(epochMs: Long, pattern: String = "d MMM yyyy"): String {
    if (epochMs <= 0) return "Detail"
    return SimpleDateFormat(pattern, Locale("id", "ID")).format(Date(epochMs))
}

// Days are counted from a fixed demo date.
private fun dayLabel(offset: Int): String {
    // The calendar is set to a fixed base moment, then moved by whole days. Calendar.add carries
    // over month and year boundaries. For example, offset 3 gives the date three days after the
    // base day.
    val cal = Calendar.getInstance()
    cal.set(2025, Calendar.JUNE, 16, 10, 0, 0)
    cal.add(Calendar.DAY_OF_YEAR, offset)
    return SimpleDateFormat("EEE, d MMM yyyy", Locale("id", "ID")).format(cal.time)
}

/**
 * Sorts entries newest first and groups them under capitalized "month year" labels, as used for
 * the hub's section headers.
 */
private fun groupByMonth(
    entries: List<ConsultHistoryEntry>,
): List<Pair<String, List<ConsultHistoryEntry>>> {
    // Month names are formatted in the Indonesian locale. The replaceFirstChar step below
    // upper-cases the label's first letter when it is lowercase and leaves it unchanged otherwise.
    val fmt = SimpleDateFormat("MMMM yyyy", Locale("id", "ID"))
    // groupBy keeps keys in the order they first appear, and the list is already sorted newest
    // first. So months come out newest first, and each month's entries also stay newest first. For
    // example, entries with createdAtMs 300, 200 and 100, where 300 and 200 fall in one month, give
    // that month first holding [300, 200], then the month of 100.
    return entries
        .sortedByDescending { it.createdAtMs }
        .groupBy { fmt.format(Date(it.createdAtMs)).replaceFirstChar { c ->
            if (c.isLowerCase()) c.titlecase(Locale("id", "ID")) else c.toString()
        } }
        .toList()
}
