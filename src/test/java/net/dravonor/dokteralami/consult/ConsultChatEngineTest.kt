/*
 * Covers pure consult logic with no Android runtime: complaint text to problem id with negation
 * handled, the scripted local turns and their exit on severe cues, immunity and itch labels and
 * summaries, and typewriter units and delays. Negation cases recur across inference, refinement,
 * labels and severity. SymptomCue's cases below show what counts as negated.
 */
package net.dravonor.dokteralami.consult

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class ConsultChatEngineTest {
    @Test
    fun inferProblemTakesTheFirstAffirmedKeyword() {
        // Keywords are tried in a fixed cascade, not in text order. Bloating beats the earlier
        // headache words, a negated stress word is skipped so pusing gives headache, and acne
        // beats demam.
        assertEquals("bloating", ConsultChatEngine.inferProblem("sakit kepala dan perut kembung"))
        assertEquals("headache", ConsultChatEngine.inferProblem("tidak stres, cuma pusing"))
        assertEquals("acne", ConsultChatEngine.inferProblem("tumbuh jerawat pas demam"))
        assertEquals("immunity", ConsultChatEngine.inferProblem("batuk sejak kemarin"))
        assertEquals("metabolic", ConsultChatEngine.inferProblem("gula darah naik"))
        assertEquals("other", ConsultChatEngine.inferProblem("meriang"))
    }

    @Test
    fun refineProblemForcesAcneOnAnAffirmedMention() {
        // An affirmed acne word, including breakout, overrides the inferred problem, but a negated
        // one does not. A blank problem becomes "other".
        assertEquals("acne", ConsultChatEngine.refineProblem("immunity", "demam", "ada breakout"))
        assertEquals("immunity", ConsultChatEngine.refineProblem("immunity", "demam", "tidak jerawat"))
        assertEquals("other", ConsultChatEngine.refineProblem(" ", "", ""))
    }

    @Test
    fun symptomCueLooksOnlyRightBeforeTheWord() {
        // Only the word just before the term is checked. So "tidak pernah demam" and a term glued
        // to tidak count as affirmed, and a text naming the term twice can both affirm and deny
        // it.
        assertFalse(SymptomCue.affirms("demam", "saya tidak demam"))
        assertTrue(SymptomCue.denies("demam", "saya tidak demam"))
        assertTrue(SymptomCue.affirms("demam", "tidak demam, tapi sekarang demam"))
        assertTrue(SymptomCue.denies("demam", "tidak demam, tapi sekarang demam"))
        assertTrue(SymptomCue.affirms("demam", "tidak pernah demam"))
        assertTrue(SymptomCue.affirms("demam", "tidakdemam"))
        // Matching ignores case, gak negates like tidak, and an empty term never affirms.
        assertFalse(SymptomCue.affirms("Demam", "GAK DEMAM"))
        assertFalse(SymptomCue.affirms("", "demam"))
        assertFalse(SymptomCue.denies("pilek", "demam"))
    }

    @Test
    fun localTurnAsksFourQuestionsThenCloses() {
        // Turn 0 echoes the complaint and asks question ①, and the notes start as the complaint.
        val first = ConsultChatEngine.localTurn("Rina", "sleep", "susah tidur", 0, "", "")
        assertTrue(first.message.startsWith("Oke Rina, aku catat keluhanmu: “susah tidur”."))
        assertTrue(first.message.contains("① Untuk “susah tidur”: lebih sulit mulai tidur"))
        assertFalse(first.isComplete)
        assertEquals("susah tidur", first.notes)
        // Each later turn appends the answer to the notes after a middle dot and asks the next
        // numbered question.
        val second = ConsultChatEngine.localTurn("Rina", "sleep", "dua minggu", 1, "susah tidur", "susah tidur")
        assertEquals("2\uFE0F\u20E3 Jam tidur–bangun biasanya berapa, dan apakah berubah di akhir pekan?", second.message)
        assertEquals("susah tidur · dua minggu", second.notes)
        // Turn index 4 closes after four answers. Given approach labels, the closing also mentions
        // the chosen approach.
        val closing = ConsultChatEngine.localTurn("Rina", "sleep", "sebulan", 4, "susah tidur", "susah tidur",
            approachLabels = listOf("Jamu Indonesia"))
        assertTrue(closing.isComplete)
        assertFalse(closing.isSevere)
        assertEquals("Terima kasih Rina. Dari “susah tidur” plus jawabanmu (susah tidur · sebulan), aku susun ringkasan " +
            "pola tidur & rutinitas malam yang spesifik untukmu. Pendekatan yang kamu pilih ikut menyusun ringkasannya. " +
            "Lanjut ke hasil ya.", closing.message)
        // An 80-character complaint is quoted as its first 72 characters plus an ellipsis.
        val long = "a".repeat(80)
        assertTrue(ConsultChatEngine.localTurn("R", "other", long, 0, "", "").message.contains("“${"a".repeat(72)}…”"))
    }

    @Test
    fun severeCueEndsTheConsultAtAnyTurn() {
        // Severe cues are read from the notes as well as the new answer, so "sesak napas" in
        // earlier notes ends the consult at turn 1. A negated chest-pain answer does not.
        val severe = ConsultChatEngine.localTurn("Rina", "fatigue", "ok", 1, "lemas · sesak napas", "lemas")
        assertTrue(severe.isSevere)
        assertTrue(severe.isComplete)
        assertTrue(severe.message.contains("hubungi layanan darurat atau IGD terdekat"))
        assertFalse(ConsultChatEngine.localTurn("Rina", "fatigue", "tidak ada nyeri dada", 1, "", "lemas").isSevere)
        for (text in listOf("aku ingin menyakiti diri", "tadi pagi muntah darah")) {
            assertTrue(text, ConsultChatEngine.localTurn("Rina", "other", text, 1, "", "").isSevere)
        }
    }

    @Test
    fun immunityLabelAndSummaryFollowNegations() {
        // The immunity label depends on which of fever, cold and cough are affirmed. Fever with
        // flu becomes mild flu, and text with none of them keeps the fallback label.
        fun label(text: String) = ConsultChatEngine.displayLabel("immunity", text, "", "Pilek / batuk")
        assertEquals("Demam", label("demam tinggi"))
        assertEquals("Demam / gejala napas atas", label("demam dan batuk"))
        assertEquals("Pilek / batuk", label("pilek dan batuk, tidak demam"))
        assertEquals("Pilek", label("pilek saja"))
        assertEquals("Flu ringan", label("demam flu"))
        assertEquals("Pilek / batuk", label("lemas"))
        // For itch, an affirmed acne word with itch negated switches the label, while affirmed
        // itch keeps it. Sleep ignores acne.
        assertEquals("Jerawat / kulit", ConsultChatEngine.displayLabel("itch", "tidak gatal tapi jerawat", "", "Gatal"))
        assertEquals("Gatal", ConsultChatEngine.displayLabel("itch", "gatal dan jerawat", "", "Gatal"))
        assertEquals("Sulit tidur", ConsultChatEngine.displayLabel("sleep", "jerawat", "", "Sulit tidur"))

        val fever = "Demam / daya tahan — fokus istirahat, hidrasi, dan pantau tanda bahaya."
        // A fever-with-flu complaint replaces the base summary. With batuk as the third argument,
        // or for sleep, base comes back unchanged.
        assertEquals(fever, ConsultChatEngine.patternSummary("immunity", "demam flu", "", "base"))
        assertEquals("base", ConsultChatEngine.patternSummary("immunity", "demam", "batuk", "base"))
        assertEquals("base", ConsultChatEngine.patternSummary("sleep", "demam", "", "base"))
    }

    @Test
    fun typewriterKeepsASurrogatePairInOneUnit() {
        // A surrogate pair stays one unit, a lone high surrogate is still emitted, and empty text
        // gives no units.
        assertEquals(listOf("a", "\uD83D\uDE00", "b"), ConsultChatEngine.typewriterUnits("a\uD83D\uDE00b"))
        assertEquals(listOf("\uD83D"), ConsultChatEngine.typewriterUnits("\uD83D"))
        assertTrue(ConsultChatEngine.typewriterUnits("").isEmpty())
        // A full stop pauses three times longer than a plain letter: 48 ms against 16.
        assertEquals(48L, ConsultChatEngine.typewriterDelayMs("."))
        assertEquals(16L, ConsultChatEngine.typewriterDelayMs("a"))
    }
}
