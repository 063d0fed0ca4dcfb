/*
 * Exercises DemoStore's profile lists and daily tracker on a freshly seeded store. The tests cover
 * the history, purchase and favourite filters, toggling a product favourite, adding and switching
 * routines, turning tracker entries into check-in scores and steps, and the date label from the
 * screens package. JUnit creates a new instance for each test, so the store field gives every test
 * the same seed. The counts below come from that seed: five history entries, four purchases and
 * six favourites.
 */
package net.dravonor.dokteralami.store

import net.dravonor.dokteralami.commerce.AffiliateProduct
import net.dravonor.dokteralami.ui.screens.formatDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DemoStoreJourneyTest {
    private val store = DemoStore()

    @Test
    fun riwayatFiltersKeepOneKindOrAll() {
        // The default filter shows every kind.
        assertEquals(5, store.filteredConsultHistory().size)
        store.riwayatFilter = RiwayatFilter.Produk
        assertEquals(listOf("hist-product-1", "hist-product-2"), store.filteredConsultHistory().map { it.id })
        store.riwayatFilter = RiwayatFilter.Konsultasi
        assertTrue(store.filteredConsultHistory().all { it.kind == RiwayatKind.Konsultasi })
        store.riwayatFilter = RiwayatFilter.Artikel
        // No seeded entry is an article, so this filter is empty.
        assertTrue(store.filteredConsultHistory().isEmpty())
    }

    @Test
    fun purchaseFilterMatchesStatusAndSemuaShowsAll() {
        store.purchaseHistory = store.purchaseHistory + PurchaseRecord("buy-9", "demo-skin", "Salep", "Rp 45.000", PurchaseStatus.Dikirim, 1L)
        // The default filter, Semua, shows all five records.
        assertEquals(5, store.filteredPurchases().size)
        store.purchaseFilter = PurchaseStatus.Dikirim
        assertEquals(listOf("buy-9"), store.filteredPurchases().map { it.id })
        store.purchaseFilter = PurchaseStatus.Diproses
        assertTrue(store.filteredPurchases().isEmpty())
    }

    @Test
    fun favouritesShowProductsOrRecipesNeverBoth() {
        // Products are shown by default, five of the six favourites. Switching shows only the
        // recipe.
        assertEquals(5, store.filteredFavorites().size)
        store.favoritShowsProducts = false
        assertEquals(listOf("fav-resep"), store.filteredFavorites().map { it.id })
    }

    @Test
    fun toggleFavoriteAddsFirstThenRemovesOnlyTheProduct() {
        val product = AffiliateProduct(
            productId = "demo-breath", name = "Teh", priceDisplay = "Rp 10.000", priceIdr = null,
            affiliateUrl = "", shopeeUrl = null, commissionRate = null, targetConditions = emptyList(),
            khasiat = listOf("Rileks"), whyTemplate = null,
        )
        // Adding puts the favourite first, with the productId prefixed by "fav-", the first
        // khasiat as summary and the display price.
        store.toggleFavorite(product)
        val added = store.favorites.first()
        assertEquals(FavoriteItem("fav-demo-breath", "demo-breath", "Teh", "Rileks", "Rp 10.000", true), added)
        // The second toggle removes only the product favourite with that productId, which restores
        // six.
        store.toggleFavorite(product)
        assertEquals(6, store.favorites.size)
        // The recipe with the same productId is not a product favourite and stays.
        assertTrue(store.favorites.any { it.id == "fav-resep" })
        // With no khasiat or price, the summary falls back to Favorit and the price to an empty
        // string.
        store.toggleFavorite(product.copy(khasiat = emptyList(), priceDisplay = null))
        assertEquals("Favorit", store.favorites.first().summary)
        assertEquals("", store.favorites.first().priceDisplay)
    }

    @Test
    fun addDemoRoutineNumbersFromTheListSize() {
        store.addDemoRoutine()
        store.addDemoRoutine()
        // Ids continue from the list length, so each add takes the next number, and new routines
        // use the bell symbol.
        assertEquals(listOf("custom-7", "custom-8"), store.routines.takeLast(2).map { it.id })
        assertEquals("bell", store.routines.last().symbol)
        // New routines start enabled, and toggling flips the flag.
        store.toggleRoutine("custom-8")
        assertFalse(store.routines.last().enabled)
    }

    @Test
    fun saveDailyTrackerParsesOnlyUsableValues() {
        store.sleep = 1
        store.energy = 2
        store.stress = 3
        // The seeded texts do not parse: sleep and steps stay; mood 3 and symptom 2 still count.
        store.saveDailyTracker()
        assertEquals(1, store.sleep)
        assertFalse("hydrate" in store.stepsDone)
        assertEquals(3, store.stress)
        assertEquals(4, store.energy)

        // 7,5 hours is read with a decimal comma and gives sleep 4, and six glasses mark the
        // hydrate step. Mood 9 drops stress to 1.
        store.dailyTracker = DailyTrackerNote(sleepHours = "7,5", waterGlasses = "6", moodScore = 9, symptomScore = 5)
        store.saveDailyTracker()
        assertEquals(4, store.sleep)
        assertTrue("hydrate" in store.stepsDone)
        assertEquals(1, store.stress)
        assertEquals("energy only rises", 4, store.energy)

        // Five hours gives sleep 3, and five glasses do not mark hydrate while six do.
        store.dailyTracker = DailyTrackerNote(sleepHours = "5", waterGlasses = "5")
        store.stepsDone = emptySet()
        store.saveDailyTracker()
        assertEquals(3, store.sleep)
        assertTrue(store.stepsDone.isEmpty())
        // 4.5 hours gives sleep 2. Zero hours is ignored, so the previous 2 stays.
        store.dailyTracker = DailyTrackerNote(sleepHours = "4.5")
        store.saveDailyTracker()
        assertEquals(2, store.sleep)
        store.dailyTracker = DailyTrackerNote(sleepHours = "0")
        store.saveDailyTracker()
        assertEquals(2, store.sleep)
    }

    @Test
    fun formatDateTreatsZeroAndNegativeAsAbsent() {
        // Zero or negative epoch millis show the placeholder Detail instead of a date.
        assertEquals("Detail", formatDate(0))
        assertEquals("Detail", formatDate(-5))
        // A real timestamp ends with the short month name and the year.
        assertTrue(formatDate(1_749_686_400_000L).endsWith("Jun 2025"))
    }
}
