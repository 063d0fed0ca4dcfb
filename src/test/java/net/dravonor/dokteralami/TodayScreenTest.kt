/*
 * Drives the whole app on the "today" screen under Robolectric and checks it only by visible text.
 * The tests cover four things: the home note quotes the seeded profile, three score taps rewrite
 * the check-in summary, a step toggles on and off, and the consult button switches tabs. Each test
 * starts with launchApp, and the @After hook closes the apps, so no screen state carries over
 * between tests. The empty compose rule hosts no content of its own and attaches to whatever the
 * launch opens.
 */
package net.dravonor.dokteralami

import androidx.compose.ui.test.assertIsOff
import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TodayScreenTest {
    @get:Rule val rule = createEmptyComposeRule()

    @After
    fun close() = closeApps()

    @Test
    fun homeNoteNamesTheProfile() {
        launchApp("today")
        rule.onNodeWithText(", Rina Kusuma", substring = true).assertExists()
        // The profile sentence lists the fields in a fixed order: age, sex, height, weight, then
        // the first three focus goals lowercased.
        rule.onNodeWithText(
            "Rina Kusuma, kami mulai memahami polamu sebagai 32 tahun, perempuan, tinggi 160 cm, berat 58 kg, dengan fokus tidur, stres, energi.",
            substring = true,
        ).assertExists()
    }

    @Test
    fun settingTheScoresChangesTheCheckInSummary() {
        launchApp("today")
        // Scores 1, 2 and 5 on the three rows produce the summary asserted below: energy low,
        // sleep still short, stress fairly high.
        rule.tap("1", 0)
        rule.tap("2", 1)
        rule.tap("5", 2)
        rule.onNodeWithText("Hari ini: energi rendah, tidur masih kurang, stres sedang tinggi", substring = true).assertExists()
        rule.onNodeWithText("Termasuk check-in hari ini — bukan diagnosis.").assertExists()
    }

    @Test
    fun aStepToggles() {
        launchApp("today")
        // The step starts off and each tap flips it, so two taps return it to off.
        rule.onNodeWithText("Jalan kaki ringan 10 menit").assertIsOff()
        rule.tap("Jalan kaki ringan 10 menit")
        rule.onNodeWithText("Jalan kaki ringan 10 menit").assertIsOn()
        rule.tap("Jalan kaki ringan 10 menit")
        rule.onNodeWithText("Jalan kaki ringan 10 menit").assertIsOff()
    }

    @Test
    fun mulaiKonsultasiOpensTheConsultTab() {
        launchApp("today")
        rule.tap("Mulai konsultasi")
        rule.onNodeWithText("Apa yang paling mengganggu hari ini?").assertExists()
    }
}
