/*
 * Checks inferProblem with a Context, which adds an alias index for colloquial words. Without the
 * context, ConsultChatEngineTest shows that meriang alone gives "other".
 */
package net.dravonor.dokteralami.consult

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ComplaintAliasIndexTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()

    @Test
    fun aliasesCatchWordsTheCascadeMisses() {
        assertEquals("immunity", ConsultChatEngine.inferProblem("badan meriang dari semalam", context))
        assertEquals("bloating", ConsultChatEngine.inferProblem("Mules terus", context))
        assertEquals("headache", ConsultChatEngine.inferProblem("kepala puyeng", context))
    }

    @Test
    fun negatedAliasFallsBackAndAcneStillWins() {
        // A negated alias matches nothing and falls back to "other". Acne still wins over gelisah,
        // which appears earlier in the sentence.
        assertEquals("other", ConsultChatEngine.inferProblem("tidak meriang", context))
        assertEquals("acne", ConsultChatEngine.inferProblem("gelisah karena jerawat", context))
        assertEquals("joint", ConsultChatEngine.inferProblem("nyeri sendi", context))
    }
}
