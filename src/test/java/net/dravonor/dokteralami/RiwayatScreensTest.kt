/*
 * Covers the riwayat screens, each opened straight through its route: the hub with its entries and
 * filter chips, an entry's detail, purchases by status, favourites, progress trends, the daily
 * tracker and routines. The tracker test also checks state that outlives its screen, the home tab
 * after saving.
 */
package net.dravonor.dokteralami

import androidx.compose.ui.test.assertIsOff
import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RiwayatScreensTest {
    @get:Rule val rule = createEmptyComposeRule()

    @After
    fun close() = closeApps()

    @Test
    fun tappingAHubEntryOpensItsDetailAndBackReturns() {
        launchApp("riwayat")
        // An entry opens its detail with the complaint text and a linked product, and Kembali
        // returns to the hub.
        rule.tap("Masalah pencernaan")
        rule.onNodeWithText("Detail Riwayat").assertExists()
        rule.onNodeWithText("Perut sering kembung setelah makan, terutama malam hari.").assertExists()
        rule.onNodeWithText("Herbal Digestive Care").assertExists()
        rule.tap("Kembali")
        rule.onNodeWithText("Riwayat Kesehatan").assertExists()
    }

    @Test
    fun hubFilterChipKeepsOnlyThatKind() {
        launchApp("riwayat")
        // Index 0 takes the first node labelled Produk. That filter hides consultations and keeps
        // product entries.
        rule.tap("Produk", 0)
        rule.onNodeWithText("Masalah pencernaan").assertDoesNotExist()
        rule.onNodeWithText("Herbal Digestive Care").assertExists()
        rule.tap("Artikel")
        // Under the Artikel filter no entry is left, so the empty-consultation message shows.
        rule.onNodeWithText("Belum ada riwayat konsultasi.").assertExists()
    }

    @Test
    fun detailRouteShowsComplaintPlanAndProduct() {
        launchApp("riwayat-detail")
        rule.onNodeWithText("Keluhan awal").assertExists()
        rule.onNodeWithText("• Kurangi kafein di sore hari", substring = true).assertExists()
        rule.onNodeWithText("Nature's Way Sleep Well").assertExists()
        rule.onNodeWithText("30 kapsul").assertExists()
    }

    @Test
    fun statusChipFiltersPurchases() {
        launchApp("riwayat-pembelian")
        rule.onNodeWithText("Curcuma Plus").assertExists()
        rule.tap("Dikirim")
        rule.onNodeWithText("Curcuma Plus").assertDoesNotExist()
        rule.tap("Selesai", 0)
        // The minus one leaves out one of the five nodes expected to read Selesai, since the
        // status chip itself also reads Selesai.
        assertEquals(4, rule.onAllNodesWithText("Selesai").fetchSemanticsNodes().size - 1)
    }

    @Test
    fun favouriteChipsSwitchBetweenProductsAndRecipes() {
        launchApp("riwayat-favorit")
        rule.onNodeWithText("Jamu Pegal Linu").assertExists()
        rule.tap("Resep & Saran")
        rule.onNodeWithText("Resep napas 4-7-8").assertExists()
        rule.onNodeWithText("Jamu Pegal Linu").assertDoesNotExist()
    }

    @Test
    fun progressShowsConsistencyAndTrends() {
        launchApp("riwayat-perkembangan")
        rule.onNodeWithText("Konsistensi rutinitas 75%").assertExists()
        rule.onNodeWithText("Kualitas Tidur").assertExists()
        // Six trend arrows are expected, told apart only by content description: two down and four
        // up.
        assertEquals(2, rule.onAllNodesWithContentDescription("Turun").fetchSemanticsNodes().size)
        assertEquals(4, rule.onAllNodesWithContentDescription("Naik").fetchSemanticsNodes().size)
    }

    @Test
    fun trackerSavesTypedValues() {
        launchApp("riwayat-tracker")
        // Fields are found by their current text and replaced, and the sleep value is typed with a
        // decimal comma as 7,5.
        rule.onNodeWithText("7 jam 30 menit").performScrollTo().performTextReplacement("7,5")
        rule.onNodeWithText("6 gelas (1,5 L)").performScrollTo().performTextReplacement("6")
        rule.tap("Simpan Catatan")
        rule.onNodeWithText("Catatan disimpan ke check-in hari ini.").assertExists()
        rule.onNodeWithText("Beranda").performClick()
        rule.waitForIdle()
        // The second node reading 4 on the home tab must be selected after saving.
        rule.onAllNodesWithText("4")[1].assertIsSelected()
        // Saving six glasses must tick the matching step on the home checklist.
        rule.onNodeWithText("Minum 6 gelas air putih").assertIsOn()
    }

    @Test
    fun routineSwitchAndAddRoutine() {
        launchApp("riwayat-rutinitas")
        val first = rule.onAllNodes(isToggleable())[0]
        // The first switch starts on, and one click turns it off.
        first.assertIsOn().performScrollTo().performClick()
        rule.onAllNodes(isToggleable())[0].assertIsOff()
        rule.tap("Nonaktif")
        rule.onNodeWithText("Minum air putih").assertExists()
        // The Nonaktif filter lists only switched-off routines, so an active one is hidden.
        rule.onNodeWithText("Stretching ringan").assertDoesNotExist()
        rule.tap("+ Tambah Rutinitas")
        rule.onNodeWithText("Rutinitas baru").assertExists()
        // After adding, the new routine shows and the active routine is listed again.
        rule.onNodeWithText("Stretching ringan").assertExists()
    }
}
