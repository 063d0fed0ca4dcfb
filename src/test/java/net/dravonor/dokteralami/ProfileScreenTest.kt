/*
 * Exercises the profile tab: each row opens its sheet and Tutup closes it, link rows fire view
 * intents, the sources screen opens and returns, and Keluar goes back to the splash.
 */
package net.dravonor.dokteralami

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ProfileScreenTest {
    @get:Rule val rule = createEmptyComposeRule()

    @After
    fun close() = closeApps()

    @Test
    fun profileRowsOpenAndCloseTheirSheets() {
        launchApp("profile")
        rule.tap("Data pribadi")
        rule.onNodeWithText("Nama: Rina Kusuma").assertExists()
        // Tutup clears the open sheet, so its content must vanish.
        rule.tap("Tutup")
        rule.onNodeWithText("Nama: Rina Kusuma").assertDoesNotExist()
        rule.tap("Tujuan kesehatan")
        rule.onNodeWithText("• Energi").assertExists()
        // Tapping another row while a sheet is open replaces that sheet. The goals title goes, and
        // the preferences sheet shows a dash because the seeded habits are empty.
        rule.tap("Preferensi kesehatan")
        rule.onNodeWithText("Tujuan").assertDoesNotExist()
        rule.onNodeWithText("Kebiasaan: —").assertExists()
        rule.tap("Tentang Dokter Alami")
        rule.onNodeWithText("Dokter Alami adalah companion kesejahteraan alami — bukan AI doctor.").assertExists()
    }

    @Test
    fun profileLinksSendViewIntents() {
        launchApp("profile")
        rule.tap("Syarat & ketentuan")
        // nextStartedUrl takes the next started intent, so each link is checked right after its
        // own tap.
        assertEquals("https://app.example/terms.html", nextStartedUrl())
        rule.tap("Bantuan")
        assertEquals("https://app.example/support.html", nextStartedUrl())
    }

    @Test
    fun sourcesOpenAndReturn() {
        launchApp("profile")
        rule.tap("Sumber & sitasi (in-app)")
        rule.onNodeWithText("Sitasi").assertExists()
        rule.tap("Buka sumber →")
        assertEquals("https://www.nhlbi.nih.gov/health/sleep-deprivation", nextStartedUrl())
        // Back is found here by content description rather than by the Kembali text.
        rule.onNodeWithContentDescription("Kembali").performClick()
        rule.onNodeWithText("Profil & Pengaturan").assertExists()
    }

    @Test
    fun keluarResetsToTheFirstScreen() {
        launchApp("profile")
        // After Keluar no profile title may remain, and the splash button must show.
        rule.tap("Keluar")
        rule.onNodeWithText("Profil & Pengaturan").assertDoesNotExist()
        rule.onNodeWithText("Masuk").assertExists()
    }
}
