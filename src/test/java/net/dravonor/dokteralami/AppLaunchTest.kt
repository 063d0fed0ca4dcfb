/*
 * Checks that launching with the riwayat route opens the health-history hub and shows its seeded
 * entries.
 */
package net.dravonor.dokteralami

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppLaunchTest {
    /**
     * An empty rule is used because launchApp starts the activity through ActivityScenario, so the
     * rule only finds nodes and waits.
     */
    @get:Rule val rule = createEmptyComposeRule()

    @After
    fun close() = closeApps()

    @Test
    fun riwayatRouteShowsTheSeededHistory() {
        launchApp("riwayat")
        rule.onNodeWithText("Riwayat Kesehatan").assertExists()
        rule.onNodeWithText("Sulit tidur dan mudah cemas").assertExists()
        rule.onNodeWithText("Masalah pencernaan").assertExists()
    }
}
