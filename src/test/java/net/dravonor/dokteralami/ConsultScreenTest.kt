/*
 * Drives the consultation flow through the real activity. openConsult starts on the home tab and
 * switches to the consult tab, send types an answer and lets 500 ms of store delays run, and
 * nextPlanSteps pages through the plan. The tests cover a full sleep consult down to the purchase
 * link, favourites and history, a free-text start, the typewriter placeholder, the emergency path
 * that holds products back, and the severe-symptom switch.
 */
package net.dravonor.dokteralami

import android.app.Application
import android.provider.Settings
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ConsultScreenTest {
    @get:Rule val rule = createEmptyComposeRule()

    @After
    fun close() = closeApps()

    /** Long conversations run with system animations off, so replies arrive whole (no typewriter). */
    private fun openConsult(reducedMotion: Boolean = true) {
        // The global animation setting is written before the activity is launched.
        if (reducedMotion) {
            val resolver = ApplicationProvider.getApplicationContext<Application>().contentResolver
            Settings.Global.putFloat(resolver, Settings.Global.TRANSITION_ANIMATION_SCALE, 0f)
        }
        launchApp("today")
        rule.onNodeWithText("Konsultasi").performClick()
        rule.waitForIdle()
    }

    private fun send(text: String) {
        // onNode needs exactly one text-input node on screen and fails otherwise.
        rule.onNode(hasSetTextAction()).performTextInput(text)
        rule.onNodeWithContentDescription("Kirim").performClick()
        // Half a second on both the looper and the compose clock lets a delayed reply land before
        // the next check.
        rule.advance(500)
    }

    private fun nextPlanSteps(count: Int) = repeat(count) { rule.tap("Lanjut") }

    @Test
    fun sleepConsultEndsInAPlanWithSleepProductsAndASavedEntry() {
        openConsult()
        // Tapping the problem chip starts the consult, and its first question carries the ①
        // marker.
        rule.tap("Sulit tidur")
        rule.onNodeWithText("① Untuk “Sulit tidur”", substring = true).assertExists()
        // Four answers finish the questions, and the plan then opens on the first of its six
        // steps.
        listOf("Susah mulai tidur", "Jam 1 sampai 6", "Main HP di kasur", "Sudah sebulan").forEach { send(it) }
        rule.onNodeWithText("1 dari 6").assertExists()
        rule.onNodeWithText("Sulit tidur").assertExists()
        listOf("2 dari 6", "3 dari 6", "4 dari 6", "5 dari 6", "6 dari 6").forEach {
            nextPlanSteps(1)
            rule.onNodeWithText(it).assertExists()
        }
        // Exactly one node may carry this product name, so it must not be listed twice on the last
        // step.
        val names = rule.onAllNodesWithText("Nature's Way Sleep Well").fetchSemanticsNodes()
        assertEquals(1, names.size)
        rule.onNodeWithText("Teh Relaks Chamomile Lavender").assertExists()
        rule.tap("Beli di Shopee")
        // The buy tap must start a view intent to the product's affiliate address, after which the
        // button label switches to the viewing wording.
        assertEquals("https://shop.example/aff/demo-sleep", nextStartedUrl())
        rule.onNodeWithText("Lihat di Shopee").assertExists()

        rule.onNodeWithContentDescription("Simpan ke favorit").performScrollTo().performClick()
        // Two remove buttons after a single save means one item was already a favourite before
        // this tap.
        assertEquals(2, rule.onAllNodesWithContentDescription("Hapus dari favorit").fetchSemanticsNodes().size)

        rule.tap("Konsultasi baru")
        rule.onNodeWithText("Apa yang paling mengganggu hari ini?").assertExists()
        rule.onNodeWithText("Riwayat").performClick()
        rule.waitForIdle()
        // Index 0 is used because the problem label can match more than one node in the history
        // list.
        rule.onAllNodesWithText("Sulit tidur")[0].assertExists()
    }

    @Test
    fun freeTextStartPicksTheProblem() {
        openConsult()
        send("perut saya kembung")
        rule.onNodeWithText("Perut kembung").assertExists()
        // The reply greets the seeded user by name and quotes the free text inside typographic
        // quotes.
        rule.onNodeWithText("Oke Rina Kusuma, aku catat keluhanmu: “perut saya kembung”", substring = true).assertExists()
        send("seminggu")
        // The second answer moves on to the question marked 2️⃣.
        rule.onNodeWithText("2️⃣", substring = true).assertExists()
    }

    @Test
    fun aReplyBeingTypedShowsAsItGrows() {
        // Animations stay on here, so the typewriter runs, and no time is advanced before the
        // check.
        openConsult(reducedMotion = false)
        rule.tap("Stress")
        // The placeholder of the reply stands until the typewriter's first unit.
        rule.onNodeWithText("…").assertExists()
    }

    @Test
    fun chestPainAnswerGivesTheEmergencyReplyAndHoldsProducts() {
        openConsult()
        rule.tap("Badan capek")
        send("tiba-tiba nyeri dada")
        rule.onNodeWithText("Darurat — hubungi bantuan sekarang").assertExists()
        // No text may mention IGD anywhere, since the match is by substring.
        rule.onNodeWithText("IGD", substring = true).assertDoesNotExist()
        // Five more steps reach the plan's product step, where products are held back and no buy
        // button shows.
        nextPlanSteps(5)
        rule.onNodeWithText("Produk ditahan untuk triage ini — utamakan evaluasi medis.").assertExists()
        rule.onNodeWithText("Beli di Shopee").assertDoesNotExist()
    }

    @Test
    fun severeSwitchRaisesTheTriage() {
        // The consult route opens straight on a plan that shows Self-care alami, with no questions
        // first.
        launchApp("consult")
        rule.onNodeWithText("Self-care alami").assertExists()
        nextPlanSteps(2)
        rule.onNodeWithText("Saya mengalami gejala berat").assertExists()
        // isToggleable must match a single node here, the severe-symptom switch, and turning it on
        // changes the triage line.
        rule.onNode(isToggleable()).performScrollTo().performClick()
        rule.waitForIdle()
        rule.onNodeWithText("Evaluasi medis hari ini").assertExists()
    }
}
