/*
 * Tests the product tab opened by route: a category chip narrows the list, search keeps products
 * holding every typed word, and a favourite toggle adds and then removes one.
 */
package net.dravonor.dokteralami

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ShopScreenTest {
    @get:Rule val rule = createEmptyComposeRule()

    @After
    fun close() = closeApps()

    private fun search(text: String) {
        // Replacement rather than input, so each search starts from an empty field.
        rule.onNode(hasSetTextAction()).performTextReplacement(text)
        rule.waitForIdle()
    }

    @Test
    fun categoryChipNarrowsTheList() {
        launchApp("shop")
        rule.onNodeWithText("Curcuma Plus").assertExists()
        // The Tidur chip keeps sleep products. A product outside that category leaves the list but
        // stays in the recommendation card with its price.
        rule.tap("Tidur")
        rule.onNodeWithText("Nature's Way Sleep Well").assertExists()
        rule.onNodeWithText("Teh Relaks Chamomile Lavender").assertExists()
        rule.onNodeWithText("Curcuma Plus").assertDoesNotExist()
        rule.onNodeWithText("• Curcuma Plus — 98rb").assertExists()
    }

    @Test
    fun searchKeepsProductsHoldingEveryWord() {
        launchApp("shop")
        // Mixed case and a double space must still match both words.
        search("jahe  MADU")
        rule.onNodeWithText("Herbal Murni JSR").assertExists()
        rule.onNodeWithText("Madu Jahe Hangat").assertExists()
        rule.onNodeWithText("Herbal Digestive Care").assertDoesNotExist()
        // A word that no product holds leaves only the empty message.
        search("zzz")
        rule.onNodeWithText("Tidak ada produk yang cocok.").assertExists()
    }

    @Test
    fun favouriteToggles() {
        launchApp("shop")
        search("madu jahe hangat")
        rule.onNodeWithText("Madu Jahe Hangat").assertExists()
        // Counts are taken relative to the start, so items that were already favourites don't
        // change the result.
        val before = rule.onAllNodesWithContentDescription("Hapus dari favorit").fetchSemanticsNodes().size
        // Index 0 takes the first save button on screen.
        rule.onAllNodesWithContentDescription("Simpan ke favorit")[0].performScrollTo().performClick()
        rule.waitForIdle()
        assertEquals(before + 1, rule.onAllNodesWithContentDescription("Hapus dari favorit").fetchSemanticsNodes().size)
        // Removing the first favourite must bring the count back to its starting value.
        rule.onAllNodesWithContentDescription("Hapus dari favorit")[0].performScrollTo().performClick()
        rule.waitForIdle()
        assertEquals(before, rule.onAllNodesWithContentDescription("Hapus dari favorit").fetchSemanticsNodes().size)
    }
}
