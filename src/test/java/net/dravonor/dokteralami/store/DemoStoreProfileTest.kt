/*
 * Exercises DemoStore's profile state: the exclusive "unknown" history entry, pregnancy
 * eligibility by sex and age, daily habit answers and the tags and scores derived from them,
 * display helpers such as initials and lifestyle lines, and demo routes that jump to a screen and
 * seed data. Each test drives the store through its public setters and toggles, then checks the
 * derived sets, strings and scores.
 */
package net.dravonor.dokteralami.store

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DemoStoreProfileTest {
    /**
     * JUnit 4 builds a new test-class instance per test method, so every test starts from a fresh
     * DemoStore with its default values.
     */
    private val store = DemoStore()

    @Test
    fun unknownHistoryEntryIsExclusive() {
        // Two normal entries are picked, then the "Tidak ada yang diketahui" entry replaces them;
        // picking a normal entry afterwards removes it again, and toggling any entry twice leaves
        // the set empty.
        store.toggleHistory("Asma")
        store.toggleHistory("Diabetes")
        store.toggleHistory("Tidak ada yang diketahui")
        assertEquals(setOf("Tidak ada yang diketahui"), store.history)
        store.toggleHistory("Asma")
        assertEquals(setOf("Asma"), store.history)
        store.toggleHistory("Asma")
        assertTrue(store.history.isEmpty())
        store.toggleHistory("Tidak ada yang diketahui")
        store.toggleHistory("Tidak ada yang diketahui")
        assertTrue(store.history.isEmpty())
    }

    @Test
    fun pregnancyNeedsSexPAndAgeTwelveAndIsDroppedWhenNoLongerEligible() {
        // While sex is unset, the pregnancy entry is rejected rather than stored.
        store.toggleHistory("Kehamilan / menyusui")
        assertTrue("refused while not eligible", store.history.isEmpty())
        store.sex = "P"
        store.age = "11"
        assertFalse(store.pregnancyEligible)
        assertFalse("Kehamilan / menyusui" in store.visibleHistoryOptions)
        // Age is read after trimming, so " 12 " counts as 12 and meets the threshold, while "11"
        // does not.
        store.age = " 12 "
        assertTrue(store.pregnancyEligible)
        store.toggleHistory("Kehamilan / menyusui")
        store.toggleHistory("Asma")
        // An age that is not a number makes the profile ineligible, but the stored pregnancy entry
        // only disappears once sanitizeProfileFlags runs.
        store.age = "dua puluh"
        assertFalse(store.pregnancyEligible)
        store.sanitizeProfileFlags()
        assertEquals(setOf("Asma"), store.history)
        store.age = "30"
        store.sex = "L"
        assertFalse(store.pregnancyEligible)
    }

    @Test
    fun dailyHabitsDeriveTagsAndScores() {
        // Answer indices map to tags and scores: sleep 1 gives sleep score 2, stress 4 gives
        // stress score 5, and energy comes out at 1.
        store.setDailyHabit("sleep", 1)
        store.setDailyHabit("activity", 0)
        store.setDailyHabit("water", 1)
        store.setDailyHabit("caffeine", 3)
        store.setDailyHabit("smoke", 1)
        store.setDailyHabit("stress", 4)
        assertEquals(setOf("Kurang tidur", "Sering duduk", "Kurang minum", "Kafein tinggi", "Merokok"), store.habits)
        assertEquals(2, store.sleep)
        assertEquals(5, store.stress)
        assertEquals(1, store.energy)
        // Activity 2 sits between the bands, so it earns neither the sedentary tag nor the
        // regular-exercise tag; only 3 adds the latter.
        store.setDailyHabit("activity", 2)
        assertFalse("Sering duduk" in store.habits)
        assertFalse("Olahraga rutin" in store.habits)
        store.setDailyHabit("activity", 3)
        assertTrue("Olahraga rutin" in store.habits)
        store.setDailyHabit("sleep", 2)
        store.setDailyHabit("water", 2)
        store.setDailyHabit("caffeine", 2)
        store.setDailyHabit("smoke", 0)
        assertEquals(setOf("Olahraga rutin"), store.habits)
        // A tag toggled by hand does not survive syncDerivedHabits, which rebuilds the set from
        // the stored answers alone.
        store.toggleHabit("Kurang tidur")
        store.syncDerivedHabits()
        assertEquals("a sync rebuilds tags from the answers", setOf("Olahraga rutin"), store.habits)
    }

    @Test
    fun dailyHabitValueClampsAndKnowsOnlyListedIds() {
        assertEquals("5–6 gelas/hari", store.dailyHabitValue("water"))
        // Out-of-range answers clamp: 7 reads as the top water band and -2 as the bottom one, and
        // an unlisted id such as "mood" yields an empty string.
        store.setDailyHabit("water", 7)
        assertEquals(">8 gelas/hari", store.dailyHabitValue("water"))
        store.setDailyHabit("water", -2)
        assertEquals("<4 gelas/hari", store.dailyHabitValue("water"))
        assertEquals("", store.dailyHabitValue("mood"))
    }

    @Test
    fun lifestyleLinesBandActivity() {
        // The default profile produces these four lines; only the first line changes as the
        // activity answer moves between bands.
        assertEquals(listOf("Cukup aktif", "Tidur cukup baik", "Minum 5–6 gelas/hari", "Tidak merokok"), store.lifestyleLines())
        store.setDailyHabit("activity", 1)
        assertEquals("Kurang aktif", store.lifestyleLines().first())
        store.setDailyHabit("activity", 4)
        assertEquals("Aktif bergerak", store.lifestyleLines().first())
    }

    @Test
    fun initialsTakeTwoWordsAndFallBack() {
        // With the default name the initials fall back to "DA"; otherwise extra spaces are
        // ignored, only the first two words count, and letters come out uppercase.
        assertEquals("DA", store.initials)
        store.name = "  rina   kusuma putri "
        assertEquals("RK", store.initials)
        store.name = "rina"
        assertEquals("R", store.initials)
    }

    @Test
    fun traditionsKeepModernAndLabelTheOthers() {
        store.toggleTradition("modern")
        store.toggleTradition("jamu")
        store.toggleTradition("breath")
        assertEquals(setOf("modern", "jamu", "breath"), store.traditions)
        // The labels list skips "modern" even though it stays in the traditions set.
        assertEquals(listOf("Jamu Indonesia", "Teknik pernapasan"), store.selectedApproachLabels)
        store.toggleTradition("jamu")
        assertEquals(setOf("modern", "breath"), store.traditions)
    }

    @Test
    fun demoRoutesOpenTheirScreens() {
        // A blank route leaves the demo unlocked, but an unknown non-blank route locks it while
        // the screen stays on Splash.
        store.applyDemoRoute("  ")
        assertFalse(store.demoLocked)
        assertEquals(Screen.Splash, store.screen)
        store.applyDemoRoute("nowhere")
        assertTrue(store.demoLocked)
        assertEquals(Screen.Splash, store.screen)
        store.applyDemoRoute("goals")
        assertEquals(Screen.Goals, store.screen)
        assertEquals(setOf("Tidur", "Stres"), store.goals)
        assertEquals("welcome and goals seed no profile", "", store.name)
        store.applyDemoRoute("welcome")
        assertEquals(Screen.Welcome, store.screen)
        for ((route, screen) in listOf("basics" to Screen.Basics, "habits" to Screen.Habits,
            "traditions" to Screen.Traditions, "summary" to Screen.Summary)) {
            // The name is cleared before each route so the assertion proves that the route itself
            // seeds "Rina Kusuma".
            store.name = ""
            store.applyDemoRoute(route)
            assertEquals(screen, store.screen)
            assertEquals("Rina Kusuma", store.name)
        }
        assertEquals(setOf("modern", "jamu", "wholefoods"), store.traditions)
        store.applyDemoRoute("splash")
        assertEquals(Screen.Splash, store.screen)
    }

    @Test
    fun checkInSummaryNeedsAllThreeScoresAndReadsThresholds() {
        store.energy = 3
        store.sleep = 3
        // The summary stays null until stress is set as well as energy and sleep.
        assertEquals(null, store.checkInSummaryLine())
        store.stress = 3
        assertEquals("Hari ini: energi cukup, tidur relatif cukup, stres masih terkelola. Masuk ke pemahaman harian — bukan diagnosis.", store.checkInSummaryLine())
        // Lowering energy and sleep to 2 and raising stress to 4 switches all three phrases to
        // their lower or higher wording.
        store.energy = 2
        store.sleep = 2
        store.stress = 4
        assertEquals("Hari ini: energi rendah, tidur masih kurang, stres sedang tinggi. Masuk ke pemahaman harian — bukan diagnosis.", store.checkInSummaryLine())
    }
}
