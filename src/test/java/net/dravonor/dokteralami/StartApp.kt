package net.dravonor.dokteralami

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The README's start command: launches MainActivity under Robolectric with the optional
 * -Droute=... and prints what the screen shows. Left out of the test run.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @get:Rule val rule = createEmptyComposeRule()

    @Test
    fun start() {
        launchApp(System.getProperty("route")?.takeIf { it.isNotBlank() })
        rule.waitForIdle()
        println(rule.screenTexts().joinToString("\n", "---- screen ----\n", "\n----------------"))
    }
}
