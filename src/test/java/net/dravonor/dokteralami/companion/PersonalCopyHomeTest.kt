/*
 * Checks the greeting and personal note that PersonalCopy.home builds from raw onboarding strings,
 * chosen lists and today's three check-in scores. The greeting reads the local clock, so atHour
 * moves the JVM default time zone, and the @After hook restores the saved zone. The home helper's
 * empty defaults stand for a user who skipped onboarding. This lets each assertion show one rule
 * at a time.
 */
package net.dravonor.dokteralami.companion

import java.util.Calendar
import java.util.TimeZone
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class PersonalCopyHomeTest {
    /**
     * Captured when the test instance is built, before any test moves the default.
     */
    private val zone = TimeZone.getDefault()

    @After
    fun restoreZone() = TimeZone.setDefault(zone)

    private fun home(
        name: String = "",
        age: String = "",
        sex: String = "",
        heightCm: String = "",
        weightKg: String = "",
        goals: Collection<String> = emptyList(),
        habits: Collection<String> = emptyList(),
        history: Collection<String> = emptyList(),
        energy: Int = 0,
        sleep: Int = 0,
        stress: Int = 0,
    ) = PersonalCopy.home(name, age, sex, heightCm, weightKg, goals, habits, history, energy, sleep, stress)

    /** Moves the default zone so that the local hour now is [hour]. */
    private fun atHour(hour: Int) {
        // The offset is the wanted hour minus the current UTC hour, wrapped into -12..14. For
        // example, wanting 4 at UTC 20 gives -16, which wraps to +8.
        val utc = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY)
        var offset = hour - utc
        if (offset > 14) offset -= 24
        if (offset < -12) offset += 24
        // Negative offsets already carry their minus sign, so only zero and positive ones need the
        // plus.
        TimeZone.setDefault(TimeZone.getTimeZone(if (offset >= 0) "GMT+$offset" else "GMT$offset"))
    }

    @Test
    fun greetingFollowsTheHour() {
        // The pairs sit on both sides of each boundary: morning 5–10, midday 11–14, afternoon
        // 15–17, and night from 18 that still holds at 4.
        for ((hour, greeting) in listOf(5 to "Selamat pagi", 10 to "Selamat pagi", 11 to "Selamat siang",
            14 to "Selamat siang", 15 to "Selamat sore", 17 to "Selamat sore", 18 to "Selamat malam", 4 to "Selamat malam")) {
            atHour(hour)
            // With no name, the greeting addresses the user as "kamu".
            assertEquals("$greeting, kamu", home().greetingLine)
        }
    }

    @Test
    fun demographicsKeepOnlyPositiveNumbers() {
        // The negative age and the non-numeric weight are dropped, and 170,9 is cut to 170. The
        // name is capitalised, and L becomes male.
        val body = home(name = "rina", age = "-3", sex = "L", heightCm = "170,9", weightKg = "abc").body
        assertTrue(body.startsWith("Rina, kami mulai memahami polamu sebagai laki-laki, tinggi 170 cm, dengan fokus"))
        // A fractional age is rejected. With nothing usable, the note falls back to a new-user
        // phrase and a general-balance focus.
        assertTrue(home(age = "25.5").body.contains("sebagai pengguna baru, dengan fokus keseimbangan harian."))
    }

    @Test
    fun goalPreviewSkipsThePlaceholderAndTakesThree() {
        // The placeholder goal is skipped, and only the next three goals are named, lowercased.
        val body = home(goals = listOf("Ada keluhan untuk dikonsultasikan", "Tidur", "Stres", "Energi", "Nyeri")).body
        assertTrue(body.contains("dengan fokus tidur, stres, energi."))
    }

    @Test
    fun habitPhrasesKeepTheirOrderAndCutTheLast() {
        val body = home(habits = listOf("Olahraga rutin", "Merokok", "Kurang minum", "Kurang tidur")).body
        // The phrases come out as sleep, drinking, smoking, although the habits list them the
        // other way round. Regular exercise adds no phrase.
        assertTrue(body.contains("Dari onboarding, kami menangkap tidur yang masih kurang nyenyak, minum yang belum teratur, paparan rokok."))
        assertTrue(home().body.contains("Kami masih belajar ritme harianmu."))
    }

    @Test
    fun checkInPartsOnlyForAnsweredScores() {
        assertFalse(home().body.contains("Check-in hari ini"))
        // A score of 0 means unanswered and is left out. The parts that remain follow sleep,
        // stress, energy order.
        assertTrue(home(sleep = 2, stress = 4).body.contains(" Check-in hari ini: kualitas tidur terasa rendah, beban stres sedang tinggi."))
        assertTrue(home(energy = 3, sleep = 3, stress = 3).body.contains(
            "Check-in hari ini: tidur relatif cukup, stres masih terkelola, energi cukup untuk langkah kecil."))
        assertTrue(home(energy = 2).body.contains("Check-in hari ini: energi hari ini rendah."))
    }

    @Test
    fun historyLeavesOutUnknownAndPregnancy() {
        // Unknown and pregnancy entries are never named, and neither is routine medication. With
        // nothing left, the history sentence is omitted altogether.
        assertFalse(home(history = listOf("Tidak ada yang diketahui", "Kehamilan / menyusui")).body.contains("riwayat"))
        assertTrue(home(history = listOf("Asma", "Kehamilan / menyusui", "Diabetes", "Obat rutin")).body
            .contains(" Kami juga mencatat riwayat asma, diabetes agar saran tetap hati-hati."))
    }
}
