/*
 * Walks the onboarding screens from the splash into the main app, typing and tapping answers, then
 * checks that the summary and the home greeting reflect them. A second test checks that each
 * Kembali tap goes back exactly one screen, in order.
 */
package net.dravonor.dokteralami

import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class OnboardingTest {
    @get:Rule val rule = createEmptyComposeRule()

    @After
    fun close() = closeApps()

    /**
     * Fields are found by their label text and scrolled into view first, since the form may run
     * taller than the screen.
     */
    private fun type(field: String, text: String) {
        rule.onNodeWithText(field).performScrollTo().performTextInput(text)
        rule.waitForIdle()
    }

    @Test
    fun walkFromSplashToMainWithTypedAnswers() {
        launchApp(null)
        rule.tap("Masuk")
        rule.tap("Mulai")
        rule.tap("Tidur")
        rule.tap("Stres")
        // Goals were tapped as Tidur then Stres, but the summary later lists them as Stres then
        // Tidur, not in tap order.
        rule.tap("Lanjut")
        type("Nama", "Sari Dewi")
        type("Usia", "30")
        rule.tap("Perempuan")
        rule.tap("Asma")
        // The pregnancy option must be on the form at this point.
        rule.onNodeWithText("Kehamilan / menyusui").assertExists()
        rule.tap("Lanjut")
        rule.tap("Sangat kurang")
        rule.onNodeWithText("Sangat kurang").assertIsSelected()
        rule.tap("Lanjut")
        rule.tap("Jamu Indonesia")
        rule.tap("Lanjut")
        // The two-letter avatar text is the initials of the typed name.
        rule.onNodeWithText("SD").assertExists()
        rule.onNodeWithText("30 tahun · Perempuan").assertExists()
        rule.onNodeWithText("Stres\nTidur").assertExists()
        // Only the answered sleep habit should appear on the summary, and no activity line is
        // expected.
        rule.onNodeWithText("Kurang aktif", substring = true).assertDoesNotExist()
        rule.onNodeWithText("Tidur sangat kurang", substring = true).assertExists()
        rule.onNodeWithText("Jamu Indonesia").assertExists()
        rule.onNodeWithText("Asma").assertExists()
        rule.tap("Selesai")
        rule.onNodeWithText("Beranda").assertIsSelected()
        // The greeting joins age, sex and focus in lowercase, with the focus as "tidur, stres".
        rule.onNodeWithText("Sari Dewi, kami mulai memahami polamu sebagai 30 tahun, perempuan, dengan fokus tidur, stres.", substring = true)
            .assertExists()
        rule.onNodeWithText("Kami juga mencatat riwayat asma", substring = true).assertExists()
        rule.onNodeWithText("tidur yang masih kurang nyenyak", substring = true).assertExists()
    }

    @Test
    fun eachStepGoesBackToTheOneBefore() {
        // Starting at the summary route, the five earlier titles appear in reverse order, one per
        // tap, and a sixth tap lands on the splash with Masuk.
        launchApp("summary")
        listOf("Pendekatan yang kamu suka", "Kebiasaan harian", "Data dasar", "Apa tujuan kesehatanmu?", "Selamat datang")
            .forEach { title ->
                rule.tap("Kembali")
                rule.onNodeWithText(title).assertExists()
            }
        rule.tap("Kembali")
        rule.onNodeWithText("Masuk").assertExists()
    }
}
