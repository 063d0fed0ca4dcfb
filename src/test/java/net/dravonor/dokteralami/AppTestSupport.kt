package net.dravonor.dokteralami

import android.app.Application
import android.content.Intent
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

private val launched = mutableListOf<ActivityScenario<MainActivity>>()

/** Starts MainActivity as the launcher does, with the optional demo route extra. */
fun launchApp(route: String?): ActivityScenario<MainActivity> {
    val intent = Intent(ApplicationProvider.getApplicationContext(), MainActivity::class.java)
    if (route != null) intent.putExtra("route", route)
    return ActivityScenario.launch<MainActivity>(intent).also { launched += it }
}

/** Closes what launchApp started, so that nothing of one test's screen runs on into the next. */
fun closeApps() {
    launched.forEach { it.close() }
    launched.clear()
}

/** Lets the store's delays (typewriter, pauses) run on the main looper, then settles compose. */
fun ComposeTestRule.advance(ms: Long) {
    ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS)
    mainClock.advanceTimeBy(ms)
    waitForIdle()
}

/** Every text the screen shows, in tree order. */
fun ComposeTestRule.screenTexts(): List<String> {
    val out = mutableListOf<String>()
    fun walk(node: SemanticsNode) {
        node.config.getOrNull(SemanticsProperties.Text)?.forEach { out += it.text }
        node.config.getOrNull(SemanticsProperties.EditableText)?.let { out += it.text }
        node.children.forEach { walk(it) }
    }
    walk(onRoot(useUnmergedTree = true).fetchSemanticsNode())
    return out
}

/** The address of the view intent the app started last, or null when it started none. */
fun nextStartedUrl(): String? {
    val intent = shadowOf(ApplicationProvider.getApplicationContext<Application>()).nextStartedActivity
    assertEquals(Intent.ACTION_VIEW, intent?.action)
    return intent?.dataString
}

/** Scrolls the node with this text into view when it sits in a scrolling column, and taps it. */
fun ComposeTestRule.tap(text: String, index: Int = 0) {
    val node = onAllNodesWithText(text)[index]
    if (hasAnyAncestor(hasScrollAction()).matches(node.fetchSemanticsNode())) node.performScrollTo()
    node.performClick()
    waitForIdle()
}
