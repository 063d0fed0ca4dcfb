/*
 * Holds the app's UI state as Compose snapshot state in one store that screens read and change
 * directly, so readers update when a new value is assigned. Onboarding input (profile text and
 * daily-habit indices) feeds syncDerivedHabits, which derives the habit tags and the 1–5 energy,
 * sleep and stress scores that the check-in text and personal notes read. A consult runs Pick →
 * Chat → Plan: selectProblem or startChatFromFreeText clear the consult fields and call sendChat,
 * which gets a local turn from ConsultChatEngine, refreshes triage and types the reply out on a
 * main-thread coroutine before moving to the plan steps. restartConsult saves the consult into
 * newest-first history, and demo routes and seeded journey data prefill the store.
 */
package net.dravonor.dokteralami.store

import android.content.Context
import android.provider.Settings
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import net.dravonor.dokteralami.commerce.AffiliateProduct
import net.dravonor.dokteralami.companion.PersonalCopy
import net.dravonor.dokteralami.consult.ConsultChatEngine
import net.dravonor.dokteralami.consult.ConsultChatMessage

/** Indeks opsi default per kebiasaan harian. */
internal val DefaultDailyHabitIndex: Map<String, Int> = mapOf(
    "sleep" to 2,
    "activity" to 2,
    "water" to 2,
    "bowel" to 2,
    "sun" to 1,
    "stress" to 2,
    "caffeine" to 2,
    "smoke" to 0,
)

/**
 * App state held in Compose snapshot state.
 */
class DemoStore {
    // Top-level navigation starts at Splash; go and applyDemoRoute change it, and reset ends by
    // going back to Splash. finishOnboarding and reset put tab back to Today.
    var screen by mutableStateOf(Screen.Splash)
    var tab by mutableStateOf(MainTab.Today)

    // Profile fields keep the raw text as typed; age is parsed only where needed
    // (pregnancyEligible), and sex uses the codes "P" and "L" that sexLabel and pregnancyEligible
    // read.
    var name by mutableStateOf("")
    var age by mutableStateOf("")
    var sex by mutableStateOf("")
    var weightKg by mutableStateOf("")
    var heightCm by mutableStateOf("")
    // Habit tags; syncDerivedHabits rebuilds this whole set from dailyHabitIndex, so tags added
    // with toggleHabit are replaced at the next sync.
    var habits by mutableStateOf(setOf<String>())
    // Maps each daily-habit id to an index into that item's options. As a read-only Map it is
    // replaced, not edited (setDailyHabit assigns map plus pair), so the shared
    // DefaultDailyHabitIndex is never changed.
    var dailyHabitIndex by mutableStateOf(DefaultDailyHabitIndex)
    // Medical history picks; toggleHistory keeps "Tidak ada yang diketahui" exclusive and blocks
    // the pregnancy option when pregnancyEligible is false.
    var history by mutableStateOf(setOf<String>())
    var goals by mutableStateOf(setOf<String>())
    // "modern" is present from the start and toggleTradition refuses to remove it; reset restores
    // this one-element set.
    var traditions by mutableStateOf(setOf("modern"))

    // Check-in scores: 0 means not set yet, and checkInComplete needs all three above 0.
    // syncDerivedHabits writes index + 1 (1–5 for indices 0–4); saveDailyTracker and the journey
    // demo route overwrite them.
    var energy by mutableIntStateOf(0)
    var sleep by mutableIntStateOf(0)
    var stress by mutableIntStateOf(0)

    // Problem id from the problems list, or "" before a pick; "other" takes its label from
    // otherProblem. sendChat may re-infer or refine it on every turn.
    var problem by mutableStateOf("")
    var otherProblem by mutableStateOf("")
    // Consult stage: selectProblem and startChatFromFreeText set Chat, continueConsultDetails sets
    // Plan and resets consultPlanStep, restartConsult returns to Pick, and retreatConsultPlanStep
    // on the first plan step goes back to Chat.
    var consultPhase by mutableStateOf(ConsultPhase.Pick)
    var consultPlanStep by mutableStateOf(ConsultPlanStep.Pemahaman)
    var bloodPressure by mutableStateOf("")
    var consultNotes by mutableStateOf("")
    var hasLabResults by mutableStateOf(false)
    // Stays true for the rest of the consult once raised: sendChat only sets it, and only
    // applySymptomsSevere, selectProblem, startChatFromFreeText, restartConsult and reset clear
    // it. While true, refreshTriage uses its keyword-based Orange/Red branch.
    var symptomsSevere by mutableStateOf(false)
    // Derived by refreshTriage rather than set by hand, except that restartConsult and reset put
    // it back to Green.
    var triage by mutableStateOf(TriageLevel.Green)
    // Ids of steps done today; saveDailyTracker adds "hydrate" and the journey demo route seeds
    // two ids.
    var stepsDone by mutableStateOf(setOf<String>())
    var showingSources by mutableStateOf(false)
    /** Set once a demo route has been applied. */
    var demoLocked by mutableStateOf(false)

    // Every change assigns a new list (append with plus, or map by id) so the snapshot state sees
    // it; a reply being typed is updated in place by matching its message id.
    var chatMessages by mutableStateOf<List<ConsultChatMessage>>(emptyList())
    var chatInput by mutableStateOf("")
    // Count of finished assistant turns passed to localTurn; it goes up only after the reply has
    // been shown, inside the coroutine that sendChat launches.
    var chatTurnIndex by mutableIntStateOf(0)
    // sendChat refuses input while this or chatTyping is true; stopAssistantTyping clears both.
    var chatBusy by mutableStateOf(false)
    /** True while the assistant reply is being typed out. */
    var chatTyping by mutableStateOf(false)
    // First complaint of the consult, used by refineProblem, displayLabel and patternSummary.
    // selectProblem sets it to the picker label and startChatFromFreeText to the typed text;
    // otherwise the first sendChat text fills it.
    var chatInitialComplaint by mutableStateOf("")

    // Reply-typing coroutines run on the immediate main dispatcher, so their state writes happen
    // on the main thread; the SupervisorJob keeps one failed child from cancelling the scope.
    private val chatScope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    // The reply job that is running; sendChat cancels it before launching a new one, and
    // stopAssistantTyping cancels it outright.
    private var typingJob: Job? = null
    // Raised by skipAssistantTyping and checked by presentAssistantReply after its first pause and
    // before each typed unit; cleared before typing starts and in its finally block.
    private var skipTyping = false
    /** Riwayat konsultasi, newest first. */
    var consultHistory by mutableStateOf<List<ConsultHistoryEntry>>(emptyList())
    // Journey lists are filled by seedJourneyDemoData at init and on reset; the filter fields
    // below choose what filteredConsultHistory, filteredPurchases and filteredFavorites return.
    var purchaseHistory by mutableStateOf<List<PurchaseRecord>>(emptyList())
    var favorites by mutableStateOf<List<FavoriteItem>>(emptyList())
    var routines by mutableStateOf<List<RoutineItem>>(emptyList())
    var dailyTracker by mutableStateOf(DailyTrackerNote())
    var progressMetrics by mutableStateOf<List<ProgressMetric>>(emptyList())
    // Written as 0.75 by both seedJourneyDemoData and reset.
    var routineConsistency by mutableStateOf(0.75)
    var riwayatFilter by mutableStateOf(RiwayatFilter.Semua)
    var purchaseFilter by mutableStateOf(PurchaseStatus.Semua)
    // true lists product favorites and false the non-product ones in filteredFavorites.
    var favoritShowsProducts by mutableStateOf(true)

    // Journey sub-page; Detail carries a consult history id, and the riwayat-detail demo route
    // passes the seeded "hist-sleep-1".
    var journeySubScreen by mutableStateOf<JourneySubScreen>(JourneySubScreen.Hub)
    var notificationsEnabled by mutableStateOf(true)
    var profileSheet by mutableStateOf<String?>(null)
    // Optional Android context handed to inferProblem and read by prefersReducedMotion; while it
    // is null, reduced motion counts as off.
    var appContext: Context? = null

    // Treats a global transition animation scale of exactly 0 as a request for reduced motion. A
    // missing context or resolver means false, and a missing setting reads as the default 1, so
    // typing stays animated.
    private fun prefersReducedMotion(): Boolean {
        val ctx = appContext ?: return false
        val resolver = ctx.contentResolver ?: return false
        return Settings.Global.getFloat(resolver, Settings.Global.TRANSITION_ANIMATION_SCALE, 1f) == 0f
    }

    // Only raises a flag; the running presentAssistantReply sees it at its next check and jumps to
    // the full text, so typing stops within one unit's delay or at the end of the first pause.
    fun skipAssistantTyping() {
        skipTyping = true
    }

    // Cancelling the job would also run its finally block, but that happens only when the
    // coroutine resumes, so the flags are cleared here at once. selectProblem and
    // startChatFromFreeText call this before sendChat so its busy/typing guard does not reject
    // their opening message.
    private fun stopAssistantTyping() {
        typingJob?.cancel()
        typingJob = null
        skipTyping = false
        chatBusy = false
        chatTyping = false
    }

    // With reduced motion or empty text, the finished message is appended and the method returns.
    // Otherwise a placeholder is appended (empty text, full typingText, typing true), and after a
    // 180 ms pause its text grows unit by unit from typewriterUnits, waiting typewriterDelayMs
    // after each. Last, the full text is written and typing cleared. A skip request at any check
    // ends the same way.
    private suspend fun presentAssistantReply(fullText: String) {
        if (prefersReducedMotion() || fullText.isEmpty()) {
            chatMessages = chatMessages + ConsultChatMessage(isUser = false, text = fullText)
            return
        }
        skipTyping = false
        chatTyping = true
        // nanoTime serves as this message's id so the later map calls update only this bubble.
        val msgId = System.nanoTime()
        chatMessages = chatMessages + ConsultChatMessage(
            id = msgId,
            isUser = false,
            text = "",
            typingText = fullText,
            typing = true,
        )
        // The finally block runs on normal end, on skip and on cancellation, so chatTyping does
        // not stay true after this job ends.
        try {
            delay(180)
            if (skipTyping) {
                chatMessages = chatMessages.map {
                    if (it.id == msgId) it.copy(text = fullText, typing = false) else it
                }
                // Skipped during the first pause: the full text is shown and typing cleared
                // without running the loop.
                return
            }
            var accumulated = ""
            for (unit in ConsultChatEngine.typewriterUnits(fullText)) {
                // A skip breaks out here, and the step after the loop writes the full text, so a
                // skipped reply ends the same as a finished one.
                if (skipTyping) break
                accumulated += unit
                chatMessages = chatMessages.map {
                    if (it.id == msgId) it.copy(text = accumulated, typing = true) else it
                }
                // The pause length comes from the engine for each unit.
                delay(ConsultChatEngine.typewriterDelayMs(unit))
            }
            chatMessages = chatMessages.map {
                if (it.id == msgId) it.copy(text = fullText, typingText = fullText, typing = false) else it
            }
        } finally {
            chatTyping = false
            skipTyping = false
        }
    }

    // Goal labels are stored as-is in goals; the goals demo route picks two of them.
    val goalOptions = listOf(
        "Tidur", "Pencernaan", "Energi", "Berat badan", "Stres",
        "Imunitas", "Kulit & rambut", "Nyeri", "Vitalitas",
    )

    // The third argument is the always flag, and only "modern" has it; approachLabels receives
    // these options as id, label, flag triples.
    val traditionOptions = listOf(
        TraditionOption("wholefoods", "Makanan utuh & nutrisi alami", false),
        TraditionOption("herbal", "Dukungan herbal & suplemen", false),
        TraditionOption("jamu", "Jamu Indonesia", false),
        TraditionOption("breath", "Teknik pernapasan", false),
        TraditionOption("mindbody", "Mindfulness & manajemen stres", false),
        TraditionOption("sleep_hygiene", "Higiene tidur lebih baik", false),
        TraditionOption("movement", "Gerakan ringan & aktivitas fisik", false),
        TraditionOption("modern", "Pendekatan berbasis bukti", true),
    )

    // Each item lists five options along a scale; dailyHabitIndex holds an index per id,
    // dailyHabitValue turns it into text, and syncDerivedHabits turns it into habit tags and
    // scores. The ids are the keys of DefaultDailyHabitIndex.
    val dailyHabitItems = listOf(
        DailyHabitItem(
            id = "sleep",
            label = "Kualitas tidur",
            options = listOf("Sangat kurang", "Kurang", "Cukup baik", "Baik", "Sangat baik"),
        ),
        DailyHabitItem(
            id = "activity",
            label = "Aktivitas fisik",
            options = listOf("Jarang", "1 kali/minggu", "2–3 kali/minggu", "4–5 kali/minggu", "Hampir setiap hari"),
        ),
        DailyHabitItem(
            id = "water",
            label = "Konsumsi air putih",
            options = listOf("<4 gelas/hari", "4–5 gelas/hari", "5–6 gelas/hari", "6–8 gelas/hari", ">8 gelas/hari"),
        ),
        DailyHabitItem(
            id = "bowel",
            label = "Keteraturan buang air besar",
            options = listOf("Tidak teratur", "Kadang", "Cukup teratur", "Teratur", "Sangat teratur"),
        ),
        DailyHabitItem(
            id = "sun",
            label = "Paparan sinar matahari",
            options = listOf("Hampir tidak", "Jarang", "Kadang", "Cukup", "Rutin pagi"),
        ),
        DailyHabitItem(
            id = "stress",
            label = "Tingkat stres",
            options = listOf("Sangat rendah", "Rendah", "Sedang", "Tinggi", "Sangat tinggi"),
        ),
        DailyHabitItem(
            id = "caffeine",
            label = "Konsumsi kafein",
            options = listOf("Tidak", "Kadang", "1–2 cangkir/hari", "3–4 cangkir/hari", ">4 cangkir/hari"),
        ),
        DailyHabitItem(
            id = "smoke",
            label = "Merokok",
            options = listOf(
                "Tidak merokok",
                "Jarang",
                "Kadang",
                "Hampir setiap hari",
                "Setiap hari",
            ),
        ),
    )

    // These six labels are exactly the tags syncDerivedHabits can produce; toggleHabit accepts any
    // string.
    val habitOptions = listOf(
        "Kurang tidur", "Sering duduk", "Merokok", "Kafein tinggi",
        "Kurang minum", "Olahraga rutin",
    )

    // "Tidak ada yang diketahui" is exclusive with the other options, and "Kehamilan / menyusui"
    // is hidden and blocked unless pregnancyEligible; toggleHistory and visibleHistoryOptions
    // enforce this.
    val historyOptions = listOf(
        "Diabetes", "Jantung / tekanan darah", "Alergi obat", "Obat rutin",
        "Asma", "Kehamilan / menyusui", "Tidak ada yang diketahui",
    )

    // True only when sex is "P" and the trimmed age parses to an integer of at least 12: " 15 "
    // gives true, while "11", "abc" or any other sex give false.
    val pregnancyEligible: Boolean
        get() {
            if (sex != "P") return false
            val years = age.trim().toIntOrNull() ?: return false
            return years >= 12
        }

    // Hides only the pregnancy option, and only when the profile is not eligible.
    val visibleHistoryOptions: List<String>
        get() = historyOptions.filter { opt ->
            !(opt == "Kehamilan / menyusui" && !pregnancyEligible)
        }

    // Removes a pregnancy entry that is already in history once a sex or age change makes the
    // profile ineligible; visibleHistoryOptions alone would only hide it.
    fun sanitizeProfileFlags() {
        if (!pregnancyEligible) {
            history = history.filterNot { it == "Kehamilan / menyusui" }.toSet()
        }
    }

    // Ordered id → label pairs for the problem picker; lookups use firstOrNull, and an unknown id
    // falls back to the id itself, while "other" takes its label from otherProblem.
    val problems: List<Pair<String, String>> = listOf(
        "bloating" to "Perut kembung",
        "sleep" to "Sulit tidur",
        "fatigue" to "Badan capek",
        "headache" to "Sakit kepala",
        "stress" to "Stress",
        "joint" to "Nyeri otot/sendi",
        "itch" to "Gatal / kulit",
        "acne" to "Jerawat / kulit",
        "immunity" to "Pilek / batuk",
        "menstrual" to "Haid / siklus",
        "hemorrhoid" to "Wasir",
        "metabolic" to "Gaya hidup metabolik",
        "other" to "Lainnya",
    )

    // Seeds the journey lists at construction so those screens have content before any consult.
    init {
        seedJourneyDemoData()
    }

    // Passes the profile and check-in scores through to PersonalCopy.home without changing state.
    fun homeNote(): PersonalCopy.HomeNote = PersonalCopy.home(
        name = name,
        age = age,
        sex = sex,
        heightCm = heightCm,
        weightKg = weightKg,
        goals = goals,
        habits = habits,
        history = history,
        energy = energy,
        sleep = sleep,
        stress = stress,
    )

    // Passes an empty name when displayName is the "kamu" placeholder, so the note has no name;
    // the title is the current pattern summary.
    fun diagnosisNote(): PersonalCopy.DiagnosisNote = PersonalCopy.diagnosis(
        name = displayName.let { if (it == "kamu") "" else it },
        problemLabel = problemLabel,
        notes = consultNotes,
        age = age,
        sex = sex,
        habits = habits,
        sleep = sleep,
        stress = stress,
        title = patternSummaryForCurrentProblem(),
    )

    // The pregnancy item is ignored when not eligible. Picking "Tidak ada yang diketahui" clears
    // everything else, and picking it again empties the set; picking any other item first removes
    // "Tidak ada yang diketahui". Example: {"Asma"} plus "Tidak ada yang diketahui" gives {"Tidak
    // ada yang diketahui"}, then plus "Diabetes" gives {"Diabetes"}.
    fun toggleHistory(item: String) {
        if (item == "Kehamilan / menyusui" && !pregnancyEligible) return
        val next = history.toMutableSet()
        if (item == "Tidak ada yang diketahui") {
            if (next.contains(item)) next.clear() else {
                next.clear()
                next.add(item)
            }
        } else {
            next.remove("Tidak ada yang diketahui")
            if (next.contains(item)) next.remove(item) else next.add(item)
        }
        history = next
    }

    // Recomputed on every read from traditions and the option triples.
    val selectedApproachLabels: List<String>
        get() = ConsultChatEngine.approachLabels(
            traditions,
            traditionOptions.map { Triple(it.id, it.label, it.always) },
        )

    // "kamu" fills in when the trimmed name is empty; diagnosisNote maps it back to an empty name.
    val displayName: String
        get() = name.trim().ifEmpty { "kamu" }

    // For a listed problem, the picker label (or the raw id if unknown) is only the fallback
    // passed to displayLabel with the complaint and notes. For "other" the label is the trimmed
    // free text, or "Lainnya" when that is blank.
    val problemLabel: String
        get() {
            if (problem != "other") {
                val base = problems.firstOrNull { it.first == problem }?.second ?: problem
                return ConsultChatEngine.displayLabel(
                    problemId = problem,
                    complaint = chatInitialComplaint,
                    notes = consultNotes,
                    fallback = base,
                )
            }
            return otherProblem.trim().ifEmpty { "Lainnya" }
        }

    // Jumps to a preset screen with demo data. Null or blank does nothing, but any other string,
    // even one that falls to else, sets demoLocked. Most branches call seedDemoProfile before
    // setting screen and tab.
    fun applyDemoRoute(route: String?) {
        if (route.isNullOrBlank()) return
        demoLocked = true
        when (route) {
            "welcome" -> screen = Screen.Welcome
            "basics" -> {
                seedDemoProfile()
                screen = Screen.Basics
            }
            "habits" -> {
                seedDemoProfile()
                screen = Screen.Habits
            }
            "goals" -> {
                // This route sets only goals and leaves the rest of the profile as it was.
                goals = setOf("Tidur", "Stres")
                screen = Screen.Goals
            }
            "traditions" -> {
                seedDemoProfile()
                screen = Screen.Traditions
            }
            "summary" -> {
                seedDemoProfile()
                screen = Screen.Summary
            }
            "home", "today" -> {
                seedDemoProfile()
                screen = Screen.Main
                tab = MainTab.Today
            }
            "shop" -> {
                seedDemoProfile()
                screen = Screen.Main
                tab = MainTab.Shop
            }
            "consult" -> {
                seedDemoProfile()
                problem = "stress"
                consultNotes = "Demo: stress"
                // With symptomsSevere false, refreshTriage maps "stress" to Green; the route then
                // opens the plan directly without any chat.
                refreshTriage()
                consultPhase = ConsultPhase.Plan
                screen = Screen.Main
                tab = MainTab.Consult
            }
            "profile" -> {
                seedDemoProfile()
                screen = Screen.Main
                tab = MainTab.Profile
            }
            "journey", "riwayat" -> {
                seedDemoProfile()
                // The scores are set after seedDemoProfile because its syncDerivedHabits call
                // writes all three (3, 3, 3 from the default indices).
                energy = 3
                sleep = 2
                stress = 4
                stepsDone = setOf("checkin", "walk")
                journeySubScreen = JourneySubScreen.Hub
                screen = Screen.Main
                tab = MainTab.Journey
            }
            "riwayat-pembelian" -> {
                seedDemoProfile()
                screen = Screen.Main
                tab = MainTab.Journey
                journeySubScreen = JourneySubScreen.Pembelian
            }
            "riwayat-favorit" -> {
                seedDemoProfile()
                screen = Screen.Main
                tab = MainTab.Journey
                journeySubScreen = JourneySubScreen.Favorit
            }
            "riwayat-detail" -> {
                seedDemoProfile()
                screen = Screen.Main
                tab = MainTab.Journey
                // historyEntry returns null for an id not in consultHistory; "hist-sleep-1" is one
                // of the seeded entries.
                journeySubScreen = JourneySubScreen.Detail("hist-sleep-1")
            }
            "riwayat-rutinitas" -> {
                seedDemoProfile()
                screen = Screen.Main
                tab = MainTab.Journey
                journeySubScreen = JourneySubScreen.Rutinitas
            }
            "riwayat-tracker" -> {
                seedDemoProfile()
                screen = Screen.Main
                tab = MainTab.Journey
                journeySubScreen = JourneySubScreen.Tracker
            }
            "riwayat-perkembangan" -> {
                seedDemoProfile()
                screen = Screen.Main
                tab = MainTab.Journey
                journeySubScreen = JourneySubScreen.Perkembangan
            }
            "splash" -> screen = Screen.Splash
            else -> Unit
        }
    }

    // Fills a fixed demo profile and restores the default habit indices. The final sync derives no
    // habit tags from those defaults and sets energy, sleep and stress to 3 each.
    private fun seedDemoProfile() {
        name = "Rina Kusuma"
        age = "32"
        sex = "P"
        weightKg = "58"
        heightCm = "160"
        history = setOf("Tidak ada yang diketahui")
        goals = setOf("Tidur", "Stres", "Energi")
        traditions = setOf("modern", "jamu", "wholefoods")
        dailyHabitIndex = DefaultDailyHabitIndex
        syncDerivedHabits()
    }

    fun go(next: Screen) {
        screen = next
    }

    // Returns the option text for the stored index. An unknown id gives "" and an id with no
    // stored index uses 2. An out-of-range index is clamped, so sleep index 9 reads "Sangat baik"
    // and -1 reads "Sangat kurang".
    fun dailyHabitValue(id: String): String {
        val item = dailyHabitItems.find { it.id == id } ?: return ""
        val idx = dailyHabitIndex[id] ?: 2
        return item.options[idx.coerceIn(0, item.options.lastIndex)]
    }

    // Stores the index as given, without clamping, then re-derives habits and scores;
    // syncDerivedHabits adds 1 to the raw value, so sleep index 4 gives sleep score 5.
    fun setDailyHabit(id: String, index: Int) {
        dailyHabitIndex = dailyHabitIndex + (id to index)
        syncDerivedHabits()
    }

    // Rebuilds habit tags from thresholds on the indices, then sets sleep, stress and energy to
    // index + 1, with energy following the activity index. Missing keys count as 2, except smoke,
    // which counts as 0. Example: sleep 1, activity 3, caffeine 3, smoke 0 gives {"Kurang tidur",
    // "Olahraga rutin", "Kafein tinggi"}, sleep 2 and energy 4.
    fun syncDerivedHabits() {
        val next = mutableSetOf<String>()
        val sleepQ = dailyHabitIndex["sleep"] ?: 2
        if (sleepQ <= 1) next.add("Kurang tidur")
        val activityFreq = dailyHabitIndex["activity"] ?: 2
        if (activityFreq <= 1) next.add("Sering duduk")
        if (activityFreq >= 3) next.add("Olahraga rutin")
        val waterInt = dailyHabitIndex["water"] ?: 2
        if (waterInt <= 1) next.add("Kurang minum")
        val caffeineInt = dailyHabitIndex["caffeine"] ?: 2
        if (caffeineInt >= 3) next.add("Kafein tinggi")
        val smokeInt = dailyHabitIndex["smoke"] ?: 0
        if (smokeInt >= 1) next.add("Merokok")
        // Assigns a whole new set, so tags added with toggleHabit are lost here.
        habits = next

        val sleepIdx = dailyHabitIndex["sleep"] ?: 2
        sleep = sleepIdx + 1
        val stressIdx = dailyHabitIndex["stress"] ?: 2
        stress = stressIdx + 1
        val activityIdx = dailyHabitIndex["activity"] ?: 2
        energy = activityIdx + 1
    }

    // Four summary lines: an activity bucket (0–1, 2, or 3 and up), then the sleep, water and
    // smoke option texts. With default indices they read "Cukup aktif", "Tidur cukup baik", "Minum
    // 5–6 gelas/hari" and "Tidak merokok".
    fun lifestyleLines(): List<String> {
        val activityLabel = when (dailyHabitIndex["activity"] ?: 2) {
            0, 1 -> "Kurang aktif"
            2 -> "Cukup aktif"
            else -> "Aktif bergerak"
        }
        val sleepLabel = dailyHabitValue("sleep").lowercase()
        val waterLabel = dailyHabitValue("water")
        val smokeLabel = dailyHabitValue("smoke")
        return listOf(
            activityLabel,
            "Tidur $sleepLabel",
            "Minum $waterLabel",
            smokeLabel,
        )
    }

    // Takes the uppercased first letters of the first two whitespace-separated words, so "ab  cd
    // ef" gives "AC"; a blank name gives "DA".
    val initials: String
        get() = name.trim()
            .split(Regex("\\s+"))
            .filter { it.isNotBlank() }
            .take(2)
            .mapNotNull { it.firstOrNull()?.uppercaseChar()?.toString() }
            .joinToString("")
            .ifEmpty { "DA" }

    val sexLabel: String
        get() = when (sex) {
            "P" -> "Perempuan"
            "L" -> "Laki-laki"
            else -> "—"
        }

    // Syncs before entering Main so the check-in scores come from the habit indices; this also
    // replaces any habits chosen with toggleHabit.
    fun finishOnboarding() {
        syncDerivedHabits()
        go(Screen.Main)
        tab = MainTab.Today
    }

    // Restores the onboarding, consult, chat and journey fields to their starting values, reseeds
    // the journey demo data and goes back to Splash.
    fun reset() {
        name = ""
        age = ""
        sex = ""
        weightKg = ""
        heightCm = ""
        habits = emptySet()
        dailyHabitIndex = DefaultDailyHabitIndex
        history = emptySet()
        goals = emptySet()
        traditions = setOf("modern")
        energy = 0
        sleep = 0
        stress = 0
        problem = ""
        otherProblem = ""
        consultPhase = ConsultPhase.Pick
        bloodPressure = ""
        consultNotes = ""
        hasLabResults = false
        symptomsSevere = false
        triage = TriageLevel.Green
        stepsDone = emptySet()
        showingSources = false
        chatMessages = emptyList()
        chatInput = ""
        chatTurnIndex = 0
        chatInitialComplaint = ""
        consultHistory = emptyList()
        purchaseHistory = emptyList()
        favorites = emptyList()
        routines = emptyList()
        dailyTracker = DailyTrackerNote()
        progressMetrics = emptyList()
        routineConsistency = 0.75
        riwayatFilter = RiwayatFilter.Semua
        purchaseFilter = PurchaseStatus.Semua
        favoritShowsProducts = true
        journeySubScreen = JourneySubScreen.Hub
        notificationsEnabled = true
        profileSheet = null
        tab = MainTab.Today
        // Journey lists are refilled with demo data instead of staying empty.
        seedJourneyDemoData()
        go(Screen.Splash)
    }

    // Toggles by assigning a new set, so the state change is seen; toggleHabit and toggleStep work
    // the same way.
    fun toggleGoal(goal: String) {
        goals = if (goals.contains(goal)) goals - goal else goals + goal
    }

    // "modern" can be neither removed nor added here; it stays unless traditions is assigned
    // directly.
    fun toggleTradition(id: String) {
        if (id == "modern") return
        traditions = if (traditions.contains(id)) traditions - id else traditions + id
    }

    fun toggleHabit(item: String) {
        habits = if (habits.contains(item)) habits - item else habits + item
    }

    // Starts a consult for a picked id: clears the consult fields, stops any reply in progress,
    // uses the picker label as the initial complaint, shows the welcome message and then sends
    // that label as the first user message.
    fun selectProblem(id: String) {
        problem = id
        otherProblem = ""
        bloodPressure = ""
        consultNotes = ""
        hasLabResults = false
        symptomsSevere = false
        chatTurnIndex = 0
        chatInput = ""
        stopAssistantTyping()
        val label = problems.firstOrNull { it.first == id }?.second ?: id
        chatInitialComplaint = label
        refreshTriage()
        consultPhase = ConsultPhase.Chat
        chatMessages = listOf(
            ConsultChatMessage(isUser = false, text = ConsultChatEngine.welcome(displayName)),
        )
        sendChat(label)
    }

    /** Starts a consult chat from free text without picking a problem first. */
    fun startChatFromFreeText(text: String) {
        val trimmed = text.trim()
        if (trimmed.isEmpty()) return
        // The problem is inferred from the text itself. An "other" result keeps the text as
        // otherProblem, and the text is also stored as notes so the first refinement in sendChat
        // sees it.
        val inferred = ConsultChatEngine.inferProblem(trimmed, appContext)
        problem = inferred
        if (inferred == "other") otherProblem = trimmed
        bloodPressure = ""
        consultNotes = trimmed
        hasLabResults = false
        symptomsSevere = false
        chatTurnIndex = 0
        chatInput = ""
        stopAssistantTyping()
        chatInitialComplaint = trimmed
        refreshTriage()
        consultPhase = ConsultPhase.Chat
        chatMessages = listOf(
            ConsultChatMessage(isUser = false, text = ConsultChatEngine.welcome(displayName)),
        )
        sendChat(trimmed)
    }

    // Handles one user turn; blank input, or input while a reply is still pending, is ignored.
    // After the message is appended, localTurn supplies the reply, problem and notes, and triage
    // is refreshed before the reply is typed out on chatScope. The turn index moves on only after
    // typing, and a complete turn opens the plan after a 400 ms pause.
    fun sendChat(text: String) {
        val trimmed = text.trim()
        if (trimmed.isEmpty() || chatBusy || chatTyping) return
        chatMessages = chatMessages + ConsultChatMessage(isUser = true, text = trimmed)
        chatInput = ""
        if (chatInitialComplaint.isBlank()) chatInitialComplaint = trimmed
        // An empty or "other" problem is re-inferred from this message alone; a known problem is
        // only refined, with this message appended to the notes for that call.
        if (problem.isEmpty() || problem == "other") {
            val inferred = ConsultChatEngine.inferProblem(trimmed, appContext)
            problem = ConsultChatEngine.refineProblem(inferred, chatInitialComplaint, consultNotes)
            if (problem == "other") otherProblem = trimmed
        } else {
            problem = ConsultChatEngine.refineProblem(problem, chatInitialComplaint, "$consultNotes $trimmed")
        }
        val result = ConsultChatEngine.localTurn(
            displayName = displayName,
            problemId = problem.ifEmpty { "other" },
            userText = trimmed,
            turnIndex = chatTurnIndex,
            priorNotes = consultNotes,
            initialComplaint = chatInitialComplaint,
            approachIds = traditions,
            approachLabels = selectedApproachLabels,
        )
        val mergedProblem = result.problemId.ifBlank { problem }
        // Blank engine notes fall back to the old notes and this message joined by " · ", skipping
        // blanks: "" and "pusing" give "pusing", while "kembung" and "malam" give "kembung ·
        // malam".
        val mergedNotes = result.notes.ifBlank { listOf(consultNotes, trimmed).filter { it.isNotBlank() }.joinToString(" · ") }
        problem = ConsultChatEngine.refineProblem(mergedProblem, chatInitialComplaint, mergedNotes)
        // An existing free-text label is kept; only a blank one takes this message.
        if (problem == "other" && otherProblem.isBlank()) otherProblem = trimmed
        consultNotes = mergedNotes
        // Severity only switches on here; a later turn that is not severe does not clear it.
        if (result.isSevere) symptomsSevere = true
        refreshTriage()
        // Cancels the previous reply job before starting a new one, so only the newest job keeps
        // typing.
        typingJob?.cancel()
        typingJob = chatScope.launch {
            presentAssistantReply(result.message)
            // Raised after the reply has been shown, so the next sendChat, which is blocked while
            // typing, uses the new index.
            chatTurnIndex += 1
            if (result.isComplete) {
                delay(400)
                continueConsultDetails()
            }
        }
    }

    // With symptomsSevere set, the notes and otherProblem are lowercased and searched: the result
    // is Red when looksSevere agrees and one listed phrase appears, or when "darurat" appears, and
    // OrangeLevel otherwise. Without it, headache and joint give Yellow and everything else gives
    // Green. Example: severe notes "sesak sejak pagi" give Red only if looksSevere also accepts
    // them, else OrangeLevel.
    fun refreshTriage() {
        if (symptomsSevere) {
            val textProbe = "${consultNotes} ${otherProblem}".lowercase()
            triage = when {
                ConsultChatEngine.looksSevere(textProbe) && listOf(
                    "nyeri dada", "sesak", "stroke", "bunuh diri", "menyakiti diri", "kejang",
                ).any { textProbe.contains(it) } -> TriageLevel.Red
                textProbe.contains("darurat") -> TriageLevel.Red
                else -> TriageLevel.OrangeLevel
            }
            return
        }
        triage = when (problem) {
            "headache", "joint" -> TriageLevel.Yellow
            else -> TriageLevel.Green
        }
    }

    // Setting severity through this method keeps triage in step with it.
    fun applySymptomsSevere(on: Boolean) {
        symptomsSevere = on
        refreshTriage()
    }

    // Refreshes triage first so the plan opens at its first step with the current level.
    fun continueConsultDetails() {
        refreshTriage()
        consultPlanStep = ConsultPlanStep.Pemahaman
        consultPhase = ConsultPhase.Plan
    }

    // Saves the consult to history before clearing it; the entry is built from problem, notes,
    // complaint and triage, which the lines below erase, so this order matters.
    fun restartConsult() {
        appendConsultToHistory()
        problem = ""
        otherProblem = ""
        consultPhase = ConsultPhase.Pick
        consultPlanStep = ConsultPlanStep.Pemahaman
        bloodPressure = ""
        consultNotes = ""
        hasLabResults = false
        symptomsSevere = false
        triage = TriageLevel.Green
        chatMessages = emptyList()
        chatInput = ""
        chatTurnIndex = 0
        chatInitialComplaint = ""
        stopAssistantTyping()
    }

    // Builds an entry from the live consult and puts it first, keeping history newest first.
    // Nothing is saved when both problem and initial complaint are blank. Blank fields get
    // fallbacks: problemId "other", label "Konsultasi", complaint taken from notes and then the
    // label, and tag "Lainnya". The id and timestamp come from the current clock.
    fun appendConsultToHistory() {
        val label = problemLabel.trim()
        val complaint = chatInitialComplaint.trim()
        if (problem.isBlank() && complaint.isBlank()) return
        val entry = ConsultHistoryEntry(
            id = "hist-${System.currentTimeMillis()}",
            createdAtMs = System.currentTimeMillis(),
            kind = RiwayatKind.Konsultasi,
            problemId = problem.ifBlank { "other" },
            problemLabel = label.ifBlank { "Konsultasi" },
            initialComplaint = complaint.ifBlank { consultNotes.ifBlank { label } },
            patternSummary = patternSummaryForCurrentProblem(),
            doNow = doNowForCurrentProblem().take(4),
            triageId = triage.raw,
            tags = listOf(label.ifBlank { "Lainnya" }),
            productName = null,
        )
        consultHistory = listOf(entry) + consultHistory
    }

    // Linear search; null when no entry has this id.
    fun historyEntry(id: String): ConsultHistoryEntry? = consultHistory.firstOrNull { it.id == id }

    // Semua returns the list as is; each other filter keeps entries of the matching kind in their
    // existing order.
    fun filteredConsultHistory(): List<ConsultHistoryEntry> = when (riwayatFilter) {
        RiwayatFilter.Semua -> consultHistory
        RiwayatFilter.Konsultasi -> consultHistory.filter { it.kind == RiwayatKind.Konsultasi }
        RiwayatFilter.Produk -> consultHistory.filter { it.kind == RiwayatKind.Produk }
        RiwayatFilter.Artikel -> consultHistory.filter { it.kind == RiwayatKind.Artikel }
    }

    // Semua shows every purchase; any other status keeps only records with exactly that status.
    fun filteredPurchases(): List<PurchaseRecord> = if (purchaseFilter == PurchaseStatus.Semua) {
        purchaseHistory
    } else {
        purchaseHistory.filter { it.status == purchaseFilter }
    }

    fun filteredFavorites(): List<FavoriteItem> = favorites.filter { item ->
        if (favoritShowsProducts) item.isProduct else !item.isProduct
    }

    // Toggles a product favorite by productId: an existing product entry is removed, otherwise a
    // new entry with id "fav-<productId>" goes first. Its summary is the first khasiat line or
    // "Favorit", and a missing price becomes "". Non-product favorites with the same productId are
    // not matched.
    fun toggleFavorite(product: AffiliateProduct) {
        val id = product.productId
        val existing = favorites.indexOfFirst { it.productId == id && it.isProduct }
        favorites = if (existing >= 0) {
            favorites.filterIndexed { i, _ -> i != existing }
        } else {
            val item = FavoriteItem(
                id = "fav-$id",
                productId = id,
                name = product.name,
                summary = product.khasiat.firstOrNull() ?: "Favorit",
                priceDisplay = product.priceDisplay ?: "",
                isProduct = true,
            )
            listOf(item) + favorites
        }
    }

    // Flips enabled on the matching id; an unknown id leaves every routine as it was.
    fun toggleRoutine(id: String) {
        routines = routines.map { if (it.id == id) it.copy(enabled = !it.enabled) else it }
    }

    // Appends a placeholder routine whose id number is the new list size; after the six seeded
    // routines the first one is "custom-7".
    fun addDemoRoutine() {
        val n = routines.size + 1
        routines = routines + RoutineItem(
            id = "custom-$n",
            title = "Rutinitas baru",
            detail = "Sesuaikan pengingat",
            timeLabel = "09:00",
            enabled = true,
            symbol = "bell",
        )
    }

    // Folds tracker input into check-in state, skipping zero scores. moodScore maps to stress 6 −
    // score (3 → 3, 1 → 5). sleepHours must parse as a plain number, with a comma read as a
    // decimal point: "6,5" → 6.5 → sleep 3, 7 or more → 4, under 5 → 2; text with units parses to
    // null and leaves sleep unchanged. A plain water count of 6 or more marks "hydrate" done, and
    // symptomScore 2 raises energy to at least 4.
    fun saveDailyTracker() {
        if (dailyTracker.moodScore > 0) stress = (6 - dailyTracker.moodScore).coerceIn(1, 5)
        val hours = dailyTracker.sleepHours.replace(',', '.').toDoubleOrNull()
        if (hours != null && hours > 0) sleep = when {
            hours >= 7 -> 4
            hours >= 5 -> 3
            else -> 2
        }
        val glasses = dailyTracker.waterGlasses.toIntOrNull()
        if (glasses != null && glasses >= 6) stepsDone = stepsDone + "hydrate"
        if (dailyTracker.symptomScore > 0) {
            energy = maxOf(energy, (6 - dailyTracker.symptomScore).coerceIn(1, 5))
        }
    }

    // Replaces the journey lists with fixed demo content and is called from init and reset. The
    // consult entries are in descending createdAtMs order to match the newest-first history, and
    // "hist-sleep-1" is the id the riwayat-detail route opens.
    private fun seedJourneyDemoData() {
        consultHistory = listOf(
            ConsultHistoryEntry(
                id = "hist-sleep-1",
                createdAtMs = 1_749_686_400_000L,
                kind = RiwayatKind.Konsultasi,
                problemId = "sleep",
                problemLabel = "Sulit tidur dan mudah cemas",
                initialComplaint = "Saya sulit tidur sejak 2 minggu terakhir, pikiran terasa ramai di malam hari dan sering bangun di tengah malam.",
                patternSummary = "Pola tidur Anda terganggu kemungkinan dipengaruhi oleh stres, pola makan, dan kurangnya paparan cahaya alami di pagi hari.",
                doNow = listOf(
                    "Perbaiki rutinitas tidur",
                    "Kurangi kafein di sore hari",
                    "Latihan pernapasan sebelum tidur",
                    "Konsumsi herbal alami yang mendukung tidur nyenyak",
                ),
                triageId = "GREEN",
                tags = listOf("Tidur", "Stres", "Kecemasan"),
                productName = "Nature's Way Sleep Well",
                productPrice = "Rp 139.000",
                productId = "demo-sleep",
                subLabel = "30 kapsul",
            ),
            ConsultHistoryEntry(
                id = "hist-digest-1",
                createdAtMs = 1_748_908_800_000L,
                kind = RiwayatKind.Konsultasi,
                problemId = "bloating",
                problemLabel = "Masalah pencernaan",
                initialComplaint = "Perut sering kembung setelah makan, terutama malam hari.",
                patternSummary = "Pola pencernaan tidak nyaman — sering terkait makan, stres, dan ritme harian.",
                doNow = listOf("Makan lebih lambat", "Catat makanan pemicu 3 hari", "Minum air hangat bertahap"),
                triageId = "GREEN",
                tags = listOf("Pencernaan", "Pola makan"),
                productName = "Herbal Digestive Care",
                productPrice = "Rp 125.000",
                productId = "demo-digest",
                subLabel = "30 kapsul",
            ),
            ConsultHistoryEntry(
                id = "hist-product-1",
                createdAtMs = 1_748_736_000_000L,
                kind = RiwayatKind.Produk,
                problemId = "sleep",
                problemLabel = "Nature's Way Sleep Well",
                initialComplaint = "Pembelian affiliate dari rekomendasi konsultasi tidur.",
                patternSummary = "Catatan outbound affiliate — bukan status pengiriman toko.",
                doNow = emptyList(),
                triageId = "GREEN",
                tags = listOf("Pembelian"),
                productName = "Nature's Way Sleep Well",
                productPrice = "Rp 139.000",
                productId = "demo-sleep",
                subLabel = "30 kapsul",
            ),
            ConsultHistoryEntry(
                id = "hist-bloating-1",
                createdAtMs = 1_747_785_600_000L,
                kind = RiwayatKind.Konsultasi,
                problemId = "bloating",
                problemLabel = "Perut kembung",
                initialComplaint = "Kembung berulang, terutama setelah makan malam.",
                patternSummary = "Pola pencernaan yang terkait makanan dan ritme harian — bukan diagnosis.",
                doNow = listOf("Porsi lebih kecil di malam hari", "Jalan ringan setelah makan"),
                triageId = "GREEN",
                tags = listOf("Pencernaan", "Makanan"),
                productName = null,
            ),
            ConsultHistoryEntry(
                id = "hist-product-2",
                createdAtMs = 1_747_353_600_000L,
                kind = RiwayatKind.Produk,
                problemId = "bloating",
                problemLabel = "Herbal Digestive Care",
                initialComplaint = "Pembelian affiliate dari rekomendasi pencernaan.",
                patternSummary = "Catatan outbound affiliate — bukan status pengiriman toko.",
                doNow = emptyList(),
                triageId = "GREEN",
                tags = listOf("Pembelian"),
                productName = "Herbal Digestive Care",
                productPrice = "Rp 125.000",
                productId = "demo-digest",
                subLabel = "30 kapsul",
            ),
        )
        // Every seeded purchase has status Selesai, so any other status filter shows nothing at
        // first.
        purchaseHistory = listOf(
            PurchaseRecord("buy-1", "demo-sleep", "Nature's Way Sleep Well", "Rp 139.000", PurchaseStatus.Selesai, 1_749_686_400_000L, "30 kapsul"),
            PurchaseRecord("buy-2", "demo-digest", "Herbal Digestive Care", "Rp 125.000", PurchaseStatus.Selesai, 1_746_316_800_000L, "30 kapsul"),
            PurchaseRecord("buy-3", "demo-curcuma", "Curcuma Plus", "Rp 98.000", PurchaseStatus.Selesai, 1_744_675_200_000L, "60 kapsul"),
            PurchaseRecord("buy-4", "demo-jsr", "Herbal Murni JSR", "Rp 99.000", PurchaseStatus.Selesai, 1_740_873_600_000L, "60 kapsul"),
        )
        // The last entry is the only non-product favorite, so it appears only when
        // favoritShowsProducts is false.
        favorites = listOf(
            FavoriteItem("fav-1", "demo-sleep", "Nature's Way Sleep Well", "Tidur lebih nyenyak", "Rp 139.000", isProduct = true),
            FavoriteItem("fav-2", "demo-digest", "Herbal Digestive Care", "Pencernaan sehat", "Rp 125.000", isProduct = true),
            FavoriteItem("fav-3", "demo-curcuma", "Curcuma Plus", "Daya tahan tubuh", "Rp 98.000", isProduct = true),
            FavoriteItem("fav-4", "demo-jsr", "Herbal Murni JSR", "Imunitas alami", "Rp 99.000", isProduct = true),
            FavoriteItem("fav-5", "demo-pegal", "Jamu Pegal Linu", "Sendi & otot", "Rp 30.000", isProduct = true),
            FavoriteItem("fav-resep", "demo-breath", "Resep napas 4-7-8", "3 menit sebelum tidur; pantau di check-in.", "Gratis", isProduct = false),
        )
        routines = listOf(
            RoutineItem("hydrate", "Minum air putih", "Setiap hari", "08:00", true, "water"),
            RoutineItem("sun", "Paparan sinar matahari", "Setiap hari", "07:00", true, "sun"),
            RoutineItem("stretch", "Stretching ringan", "Setiap hari", "10:00", true, "stretch"),
            RoutineItem("breath", "Latihan pernapasan", "Setiap hari", "20:00", true, "breath"),
            RoutineItem("sleep", "Waktu tidur", "Setiap hari", "22:00", true, "sleep"),
            RoutineItem("supplement", "Minum suplemen", "Setiap hari", "08:00", true, "pill"),
        )
        progressMetrics = listOf(
            ProgressMetric("sleep", "Kualitas Tidur", "70%", true, "Lebih baik", false),
            ProgressMetric("stress", "Tingkat Stres", "50%", true, "Lebih rendah", true),
            ProgressMetric("digest", "Pencernaan", "60%", true, "Lebih baik", false),
            ProgressMetric("energy", "Energi Harian", "40%", true, "Lebih tinggi", false),
            ProgressMetric("symptom", "Gejala", "65%", false, "Lebih ringan", true),
            ProgressMetric("hydrate", "Hidrasi", "80%", true, "Lebih baik", false),
        )
        routineConsistency = 0.75
        // These texts include units, so saveDailyTracker would not change sleep or hydration from
        // them; only the mood and symptom scores would apply.
        dailyTracker = DailyTrackerNote(
            sleepHours = "7 jam 30 menit",
            bowel = "1 kali (normal)",
            waterGlasses = "6 gelas (1,5 L)",
            foodNote = "Cukup sehat",
            moodScore = 3,
            symptomScore = 2,
            moodNote = "Tenang",
            symptomNote = "2 dari 5",
        )
    }

    // Moves to the next plan step; at the last step, Produk, nothing changes.
    fun advanceConsultPlanStep() {
        val next = ConsultPlanStep.entries.getOrNull(consultPlanStep.ordinal + 1) ?: return
        consultPlanStep = next
    }

    // Steps back one plan step; from the first step it leaves the plan for the Chat phase and
    // keeps the chat as it was.
    fun retreatConsultPlanStep() {
        val prev = ConsultPlanStep.entries.getOrNull(consultPlanStep.ordinal - 1)
        when {
            prev != null -> consultPlanStep = prev
            consultPlanStep == ConsultPlanStep.Pemahaman -> consultPhase = ConsultPhase.Chat
            else -> Unit
        }
    }

    fun toggleStep(id: String) {
        stepsDone = if (stepsDone.contains(id)) stepsDone - id else stepsDone + id
    }

    // Each score is 0 until set, so this stays false until all three have a value.
    val checkInComplete: Boolean get() = energy > 0 && sleep > 0 && stress > 0

    // Returns null before check-in is complete; otherwise each score is bucketed (energy 2 or less
    // is low, sleep 2 or less is short, stress 4 or more is high). Example: energy 3, sleep 2,
    // stress 4 from the journey demo route give "energi cukup, tidur masih kurang, stres sedang
    // tinggi".
    fun checkInSummaryLine(): String? {
        if (!checkInComplete) return null
        val e = if (energy <= 2) "energi rendah" else "energi cukup"
        val s = if (sleep <= 2) "tidur masih kurang" else "tidur relatif cukup"
        val st = if (stress >= 4) "stres sedang tinggi" else "stres masih terkelola"
        return "Hari ini: $e, $s, $st. Masuk ke pemahaman harian — bukan diagnosis."
    }

    // Takes the problem's patterns from the companion table and lets the engine reorder them by
    // the chosen traditions.
    fun patternsForCurrentProblem(): List<String> =
        ConsultChatEngine.reorderPatterns(patterns(problem), traditions)

    // Approach items come first, then the problem's items; duplicates are dropped and the list is
    // capped at four, so approach items can push problem items out.
    fun doNowForCurrentProblem(): List<String> =
        (ConsultChatEngine.approachDoNow(traditions) + doNow(problem)).distinct().take(4)

    // Picks a base summary by problem id (unlisted ids, including "other" and "", get the generic
    // line) and lets the engine adapt it with the complaint and notes.
    fun patternSummaryForCurrentProblem(): String {
        val base = when (problem) {
            "fatigue" -> "Energi harian terasa rendah — sering terkait tidur, makan, dan beban."
            "sleep" -> "Keseimbangan stres dan kualitas tidur menurun."
            "metabolic" -> "Pola gaya hidup metabolik — dukungan kebiasaan, bukan pengobatan penyakit."
            "stress" -> "Beban stres dan ketegangan memengaruhi rasa tenang dan tidur."
            "acne" -> "Pola jerawat sering terkait minyak/pori, iritasi lokal, dan stres — bukan diagnosis dermatologi."
            "itch" -> "Ketidaknyamanan kulit (gatal) sering terkait iritasi lokal, kering, atau pemicu lingkungan."
            "joint" -> "Ketidaknyamanan otot/sendi sering terkait postur, beban, dan kurang pemulihan."
            "headache" -> "Ketegangan kepala sering terkait tidur, hidrasi, dan stres."
            "bloating" -> "Pola pencernaan tidak nyaman — sering terkait makan, stres, dan ritme."
            "immunity" -> "Gejala ringan napas atas / daya tahan — fokus istirahat dan hidrasi."
            "menstrual" -> "Perubahan atau ketidaknyamanan siklus — banyak sebab; bukan diagnosis kandungan."
            "hemorrhoid" -> "Ketidaknyamanan area wasir sering terkait BAB dan kebiasaan duduk."
            else -> "Pola keluhan yang kamu ceritakan — kontributor gaya hidup, bukan diagnosis."
        }
        return ConsultChatEngine.patternSummary(problem, chatInitialComplaint, consultNotes, base)
    }

    // Fixed red-flag list for each problem id, with a generic list for unknown ids; these display
    // texts play no part in refreshTriage.
    fun redFlagsForCurrentProblem(): List<String> = when (problem) {
        "menstrual" -> listOf("Kemungkinan hamil / tes positif", "Nyeri hebat", "Pendarahan sangat banyak", "Pingsan")
        "hemorrhoid" -> listOf("Pendarahan banyak", "Nyeri hebat", "Demam", "Benjolan tidak masuk")
        "headache" -> listOf(
            "Sakit kepala terburuk seumur hidup",
            "Kaku leher + demam",
            "Stroke-like symptoms",
            "Setelah trauma kepala",
        )
        "fatigue" -> listOf("Lemas mendadak berat", "Sesak napas", "Pingsan", "Nyeri dada")
        "metabolic" -> listOf("Kesadaran menurun", "Nyeri dada", "Sesak berat", "Gejala hipoglikemia berat")
        "stress" -> listOf("Pikiran menyakiti diri", "Panik yang tidak bisa berfungsi", "Halusinasi / disorientasi")
        "bloating" -> listOf("Muntah darah", "Tinja hitam", "Nyeri hebat", "Demam + nyeri perut", "Penurunan BB drastis")
        "immunity" -> listOf("Sesak napas", "Demam tinggi berkepanjangan", "Nyeri dada", "Kesadaran menurun")
        "acne" -> listOf("Nyeri hebat + bengkak luas", "Demam", "Benjolan bernanah menyebar", "Bekas luka cepat memburuk")
        "itch" -> listOf("Sesak / bengkak wajah lidah", "Demam + ruam luas", "Infeksi meluas", "Lepuhan bernanah")
        "joint" -> listOf("Bengkak merah panas mendadak", "Tidak bisa menahan beban", "Trauma berat", "Demam + nyeri sendi")
        "sleep" -> listOf("Pikiran menyakiti diri", "Insomnia berat berkepanjangan", "Nyeri dada / sesak napas")
        else -> listOf("Nyeri dada", "Sesak napas berat", "Stroke-like", "Pingsan", "Pikiran menyakiti diri")
    }

    // sleep and bloating have fixed three-phase plans; every other id uses doNowForCurrentProblem
    // for days 1–2 and generic lines for the later phases.
    fun sevenDayPlanForCurrentProblem(): List<Pair<String, List<String>>> = when (problem) {
        "sleep" -> listOf(
            "Hari 1-2" to listOf("Kurangi kafein setelah siang", "Tidur 30 menit lebih awal", "Catat jam tidur"),
            "Hari 3-4" to listOf("Napas 5–10 menit", "Jalan kaki 15–20 menit", "Kurangi layar sebelum tidur"),
            "Hari 5-7" to listOf("Rutinitas tidur konsisten", "Hidrasi cukup", "Review apa yang membantu"),
        )
        "bloating" -> listOf(
            "Hari 1-2" to listOf("Makan lebih pelan", "Hindari makan 3 jam sebelum tidur"),
            "Hari 3-4" to listOf("Kurangi goreng & soda", "Jalan singkat setelah makan"),
            "Hari 5-7" to listOf("Catat makanan pemicu", "Hidrasi", "Evaluasi perbaikan"),
        )
        else -> listOf(
            "Hari 1-2" to doNowForCurrentProblem(),
            "Hari 3-4" to listOf("Gerak ringan 15 menit", "Hidrasi teratur", "Jeda layar / napas singkat"),
            "Hari 5-7" to listOf("Review pola", "Pertahankan yang membantu", "Escalation jika memburuk"),
        )
    }

    fun lifestylePillarsForCurrentProblem(): List<Triple<String, String, String>> =
        ConsultChatEngine.lifestylePillars(traditions)

    // Citation ids for each problem id, with a four-id default for every other id.
    fun citationIdsForCurrentProblem(): List<String> = when (problem) {
        "sleep" -> listOf("sleep-stress", "relaxation", "walking")
        "stress" -> listOf("relaxation", "sleep-stress", "walking")
        "fatigue" -> listOf("sleep-stress", "hydration", "walking")
        "headache" -> listOf("hydration", "sleep-stress", "relaxation")
        "bloating" -> listOf("ginger", "hydration", "relaxation")
        else -> listOf("sleep-stress", "hydration", "walking", "relaxation")
    }

    // Static tables keyed by problem id that can be used without a store; ids not listed,
    // including "other", fall to the else list.
    companion object {
        /**
         * Four contributing patterns for each problem id, in base order before reorderPatterns.
         */
        fun patterns(problem: String): List<String> = when (problem) {
            "sleep" -> listOf(
                "Jadwal tidur tidak konsisten",
                "Kafein atau layar menjelang malam",
                "Beban pikiran / stres sebelum tidur",
                "Lingkungan tidur kurang mendukung recovery",
            )
            "fatigue" -> listOf(
                "Tidur kurang berkualitas",
                "Beban aktivitas tanpa recovery cukup",
                "Hidrasi atau asupan energi tidak stabil",
                "Stres berkepanjangan yang menguras stamina",
            )
            "metabolic" -> listOf(
                "Porsi / manis / goreng berlebih",
                "Kurang gerak harian",
                "Tidur kurang berkualitas",
                "Stres makan — dukungan gaya hidup, bukan obat penyakit",
            )
            "stress" -> listOf(
                "Beban kerja / pikiran tanpa jeda recovery",
                "Tidur pendek yang memperburuk reaktivitas",
                "Kurang gerak ringan di siang hari",
                "Pola napas dangkal saat tegang",
            )
            "headache" -> listOf(
                "Tegangan otot leher / bahu",
                "Dehidrasi atau pola makan terlewat",
                "Beban layar / postur lama",
                "Stres atau kurang tidur sebagai pemicu",
            )
            "bloating" -> listOf(
                "Makan terlalu cepat atau porsi besar",
                "Makanan pemicu gas / rendah serat tidak seimbang",
                "Stres yang memperlambat motilitas pencernaan",
                "Hidrasi kurang merata sepanjang hari",
            )
            "immunity" -> listOf(
                "Tidur atau hidrasi kurang belakangan",
                "Paparan orang sakit / debu / asap",
                "Stres yang menurunkan recovery",
                "Gejala ringan napas atas yang saling terkait",
            )
            "acne" -> listOf(
                "Produksi minyak / pori tersumbat (pola, bukan diagnosis)",
                "Gesekan masker, bantal, atau produk komedogenik",
                "Stres atau kurang tidur yang memperberat flare",
                "Mengucek / scrub kasar yang memperburuk iritasi",
            )
            "itch" -> listOf(
                "Kulit kering atau kurang pelembap",
                "Iritan lokal (sabun keras, keringat, gigitan, kain)",
                "Menggaruk yang memperparah siklus gatal",
                "Stres / kurang tidur yang memperberat sensasi",
            )
            "joint" -> listOf(
                "Postur atau beban berulang pada sendi",
                "Kurang pemanasan / mobilitas harian",
                "Stres otot dari duduk lama",
                "Recovery setelah aktivitas belum cukup",
            )
            "menstrual" -> listOf(
                "Stres atau perubahan berat badan",
                "Tidur tidak teratur",
                "Olahraga ekstrem atau asupan kurang",
                "Variasi alami siklus (bukan diagnosis)",
            )
            "hemorrhoid" -> listOf(
                "Konstipasi atau mengejan",
                "Duduk terlalu lama",
                "Kurang serat dan air",
                "Menunda buang air",
            )
            else -> listOf(
                "Pola tidur dan stres yang saling mempengaruhi",
                "Kebiasaan makan / hidrasi yang belum stabil",
                "Beban aktivitas tanpa istirahat cukup",
                "Faktor lingkungan yang memperberat gejala",
            )
        }

        /**
         * Three base actions for each problem id; doNowForCurrentProblem places them after the
         * approach items.
         */
        fun doNow(problem: String): List<String> = when (problem) {
            "sleep" -> listOf("Jaga jam tidur tetap 7 hari", "Kurangi kafein setelah siang", "Check-in stress & tidur di Hari ini")
            "fatigue" -> listOf("Prioritaskan tidur 7–8 jam malam ini", "Jalan kaki ringan 10 menit siang", "Isi check-in energi harian")
            "metabolic" -> listOf("Kurangi manis/goreng bertahap; porsi lebih teratur", "Jalan kaki harian + tidur cukup", "Angka lab / penyakit kronis → bahas dengan tenaga kesehatan")
            "stress" -> listOf("Breathwork 3 menit 2× sehari", "Jalan kaki 10 menit", "Pantau skor stress harian")
            "headache" -> listOf("Minum air; istirahat dari layar 10 menit", "Longgarkan leher & bahu perlahan", "Pantau frekuensi di check-in; pertimbangkan dokter jika memburuk")
            "bloating" -> listOf("Catat makanan pemicu 3 hari", "Minum air hangat bertahap", "Makan lebih lambat; pantau kembung di check-in")
            "immunity" -> listOf("Istirahat dan minum air cukup", "Makanan hangat bergizi; cuci tangan", "Evaluasi medis jika sesak, demam tinggi, atau gejala memburuk")
            "acne" -> listOf("Cuci wajah lembut 2× sehari; jangan ucek keras", "Hindari scrub kasar / produk berminyak yang memperburuk", "Catat flare & pemicu; evaluasi medis jika nyeri hebat, demam, atau infeksi")
            "itch" -> listOf("Jangan garuk keras; kompres dingin singkat jika membantu", "Cuci lembut + pelembap; hindari sabun/pewangi keras", "Catat lokasi & pemicu; evaluasi medis jika meluas, demam, atau infeksi")
            "joint" -> listOf("Mobilitas ringan 5 menit tanpa memaksa nyeri", "Ganti postur duduk tiap 30–45 menit", "Pantau nyeri di check-in; evaluasi medis jika membengkak/merah")
            "menstrual" -> listOf("Catat siklus dan gejala", "Tidur & kelola stres; hindari klaim promil/penyubur agresif", "Konsultasi tenaga kesehatan jika telat berlanjut atau nyeri hebat")
            "hemorrhoid" -> listOf("Tambah serat dan air; jangan menunda BAB", "Kurangi duduk lama; jangan mengejan berlebih", "Evaluasi medis jika berdarah banyak atau demam")
            else -> listOf("Isi check-in harian", "Lakukan 1 langkah ringan hari ini", "Pantau lagi di Riwayat minggu ini")
        }
    }
}
