/*
 * Builds the product tab: a search field and a row of category chips feed AffiliateCatalog.browse,
 * and its matches are drawn as product cards, each given the DemoStore. Below them come a card of
 * items picked from the store's traditions and the disclosure text. The search text and the chosen
 * category live only in this composable's remembered state. Each recomposition, such as the one
 * after every typed character, queries the catalog again with the current query and category.
 */
package net.dravonor.dokteralami.ui.screens

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import net.dravonor.dokteralami.commerce.AffiliateCatalog
import net.dravonor.dokteralami.store.DemoStore
import net.dravonor.dokteralami.ui.theme.ForestDeep
import net.dravonor.dokteralami.ui.theme.Ink
import net.dravonor.dokteralami.ui.theme.InkSoft

@Composable
fun ShopScreen(store: DemoStore, modifier: Modifier = Modifier) {
    val context = LocalContext.current
    // remember keeps the query across recompositions only, so once this screen leaves composition
    // the field starts empty again.
    var query by remember { mutableStateOf("") }
    // The first browse category is the starting selection, so browseCategories must not be empty;
    // first() throws on an empty list.
    var category by remember { mutableStateOf(AffiliateCatalog.browseCategories.first()) }
    TabScroll(modifier, "Produk") {
        OutlinedTextField(
            value = query,
            onValueChange = { query = it },
            placeholder = { Text("Cari produk atau bahan…") },
            singleLine = true,
            modifier = Modifier.fillMaxWidth(),
        )
        Row(
            modifier = Modifier.fillMaxWidth().horizontalScroll(rememberScrollState()),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // A chip shows as selected when it equals the current category, and tapping it
            // replaces the category, which runs a new browse.
            AffiliateCatalog.browseCategories.forEach { c -> Chip(c.label, c == category) { category = c } }
        }
        val products = AffiliateCatalog.browse(context, query, category)
        // With no matches the message stands alone, since forEach over the empty list draws
        // nothing.
        if (products.isEmpty()) Text("Tidak ada produk yang cocok.", color = InkSoft, fontSize = 14.sp)
        products.forEach { ProductCard(store, it, emphasized = false) }

        SoftCard {
            Text("Sesuai pendekatanmu", color = ForestDeep, fontSize = 17.sp, fontWeight = FontWeight.SemiBold)
            // This list follows store.traditions only, not the query or the chip, so it stays the
            // same while filtering. A null listPrice adds nothing, so a line reads "• name" or "•
            // name — price".
            AffiliateCatalog.recommendedForApproaches(context, store.traditions).forEach { p ->
                Text("• ${p.name}${p.listPrice?.let { " — $it" }.orEmpty()}", color = Ink, fontSize = 14.sp)
            }
        }
        AffiliateDisclosureText()
    }
}
