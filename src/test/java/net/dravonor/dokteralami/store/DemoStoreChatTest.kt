/*
 * Drives DemoStore's consult chat on Robolectric's main looper. Selecting a problem posts the user
 * line and starts typing a reply, and settle() runs the posted steps until the reply is complete.
 * A new answer is taken only after the previous reply finishes. Four answers move the consult into
 * the plan, and a severe answer latches and raises triage. The last tests cover history recording
 * and how triage follows severity, notes and problem.
 */
package net.dravonor.dokteralami.store

import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class DemoStoreChatTest {
    /**
     * Runs main-looper tasks due within 60 seconds of virtual time, far beyond any typewriter run,
     * so afterwards the reply is fully typed.
     */
    private fun settle() = ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS)

    @Test
    fun assistantReplyIsTypedIntoChatMessages() {
        val store = DemoStore()
        store.name = "Rina"
        store.selectProblem("sleep")
        // Typing is already flagged when selectProblem returns, before the looper runs.
        assertTrue(store.chatTyping)
        settle()
        // The first three messages are the welcome, the problem's label as the user line, and the
        // reply.
        val (welcome, user, reply) = store.chatMessages
        assertFalse(welcome.isUser)
        assertTrue(user.isUser)
        assertEquals("Sulit tidur", user.text)
        assertFalse(reply.isUser)
        assertFalse(reply.typing)
        // Once typing ends, the shown text equals the full target text.
        assertEquals(reply.typingText, reply.text)
        assertTrue(reply.text.startsWith("Oke Rina, aku catat keluhanmu: “Sulit tidur”"))
        assertFalse(store.chatTyping)
        // The opening reply is turn 0, so the index now points at 1.
        assertEquals(1, store.chatTurnIndex)
    }

    @Test
    fun skippingTheTypewriterShowsTheWholeReply() {
        val store = DemoStore()
        store.selectProblem("stress")
        store.skipAssistantTyping()
        // 200 ms of idle time suffices after skipping, far less than settle allows.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS)
        val reply = store.chatMessages.last()
        assertFalse(reply.typing)
        assertTrue(reply.text.contains("①"))
    }

    @Test
    fun sendChatIsIgnoredWhileAReplyIsTyped() {
        val store = DemoStore()
        store.selectProblem("sleep")
        // This answer is sent while the reply is still typing and is dropped, so only one user
        // message and one typing reply exist.
        store.sendChat("jawaban")
        assertEquals(2, store.chatMessages.count { it.isUser || it.typing })
        settle()
        // Blank input is also ignored, leaving welcome, user line and reply.
        store.sendChat("   ")
        assertEquals(3, store.chatMessages.size)
    }

    @Test
    fun fourAnswersCloseTheChatIntoThePlan() {
        val store = DemoStore()
        store.selectProblem("bloating")
        settle()
        // Each send waits for its reply to settle, because sends during typing are dropped.
        repeat(4) { store.sendChat("jawaban ${it + 1}"); settle() }
        assertEquals(ConsultPhase.Plan, store.consultPhase)
        assertEquals(ConsultPlanStep.Pemahaman, store.consultPlanStep)
        assertTrue(store.chatMessages.last().text.startsWith("Terima kasih"))
        // The notes join the problem label and the four answers with middle dots.
        assertEquals("Perut kembung · jawaban 1 · jawaban 2 · jawaban 3 · jawaban 4", store.consultNotes)
    }

    @Test
    fun severeAnswerLatchesAndRaisesTheTriage() {
        val store = DemoStore()
        store.selectProblem("fatigue")
        settle()
        // Chest pain is severe: it latches symptomsSevere, sets triage to red and jumps straight
        // to the plan.
        store.sendChat("tiba-tiba nyeri dada")
        settle()
        assertTrue(store.symptomsSevere)
        assertEquals(TriageLevel.Red, store.triage)
        assertEquals(ConsultPhase.Plan, store.consultPhase)
        assertTrue(store.chatMessages.last().text.contains("IGD"))
    }

    @Test
    fun appendConsultToHistoryRecordsTheCurrentConsultFirst() {
        val store = DemoStore()
        val before = store.consultHistory.size
        store.appendConsultToHistory()
        // With no problem chosen, nothing is recorded.
        assertEquals("nothing to record without a problem", before, store.consultHistory.size)

        store.selectProblem("bloating")
        settle()
        store.appendConsultToHistory()
        // New entries go to the front of the history.
        val entry = store.consultHistory.first()
        assertEquals(before + 1, store.consultHistory.size)
        assertEquals("bloating", entry.problemId)
        assertEquals("Perut kembung", entry.problemLabel)
        assertEquals("Perut kembung", entry.initialComplaint)
        assertEquals("GREEN", entry.triageId)
        // The entry keeps only the first four do-now items.
        assertEquals(DemoStore.doNow("bloating").take(4), entry.doNow)
        assertEquals(RiwayatKind.Konsultasi, entry.kind)
        assertTrue(entry.createdAtMs > 0)
    }

    @Test
    fun triageFollowsSeverityThenProblem() {
        val store = DemoStore()
        // Plain field writes need refreshTriage, whereas applySymptomsSevere refreshes triage
        // itself.
        store.problem = "joint"
        store.refreshTriage()
        assertEquals(TriageLevel.Yellow, store.triage)
        store.problem = "sleep"
        store.refreshTriage()
        assertEquals(TriageLevel.Green, store.triage)
        // Severity alone gives orange. Red needs an affirmed red-flag cue in the notes or the
        // other-problem text, and a negated cue drops triage back to orange.
        store.applySymptomsSevere(true)
        assertEquals(TriageLevel.OrangeLevel, store.triage)
        store.consultNotes = "sesak napas sejak pagi"
        store.refreshTriage()
        assertEquals(TriageLevel.Red, store.triage)
        store.consultNotes = "ingin menyakiti diri"
        store.refreshTriage()
        assertEquals(TriageLevel.Red, store.triage)
        store.consultNotes = "tidak sesak napas"
        store.refreshTriage()
        assertEquals(TriageLevel.OrangeLevel, store.triage)
        store.otherProblem = "Darurat"
        store.refreshTriage()
        assertEquals(TriageLevel.Red, store.triage)
        // Clearing severity returns sleep to green, even though the other-problem text is still
        // set.
        store.applySymptomsSevere(false)
        assertEquals(TriageLevel.Green, store.triage)
    }
}
