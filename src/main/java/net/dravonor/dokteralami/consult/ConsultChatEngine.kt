/*
 * Runs a rule-based consultation chat with no network calls. inferProblem and refineProblem map
 * the first complaint to a category id. localTurn is then called once per user reply with an
 * increasing turnIndex: it returns one of four follow-up questions for that category, then a
 * closing message once the index reaches deepQuestionCount, and it ends the chat early if
 * emergency wording appears. The approach ids the user picks drive the other helpers: pattern
 * ordering, lifestyle pillars, do-now items and product scores. The typewriter helpers split and
 * pace the reply text for character-by-character display.
 */
package net.dravonor.dokteralami.consult

import android.content.Context

object ConsultChatEngine {

    /** Jumlah pertanyaan lanjutan sebelum ringkasan. */
    const val deepQuestionCount = 4

    /**
     * The first element of each pair is a category id that inferProblem can also return, so a
     * tapped prompt and typed text lead to the same question set. The second element is the
     * sentence shown to the user.
     */
    val quickPrompts: List<Pair<String, String>> = listOf(
        "bloating" to "Perut saya sering kembung",
        "sleep" to "Sulit tidur nyenyak",
        "stress" to "Saya sering stres / tegang",
        "fatigue" to "Badan capek terus",
        "headache" to "Sakit kepala / pusing",
        "joint" to "Nyeri sendi / otot",
        "itch" to "Kulit saya gatal",
        "acne" to "Kulit saya berjerawat",
    )

    /**
     * Pecah teks jadi unit ketikan per code point Unicode agar pasangan
     * surrogate tidak terpotong saat animasi per-karakter.
     */
    fun typewriterUnits(text: String): List<String> {
        // An empty list tells the caller there is nothing to animate.
        if (text.isEmpty()) return emptyList()
        // The capacity is sized by UTF-16 length, which is the upper bound: one unit per char when
        // no surrogate pairs occur.
        val units = ArrayList<String>(text.length)
        var index = 0
        while (index < text.length) {
            // codePointAt joins a high and low surrogate into one code point. For "a😀" (length 3)
            // the loop produces two units, "a" and "😀", instead of splitting the emoji into two
            // broken halves.
            val codePoint = text.codePointAt(index)
            val charCount = Character.charCount(codePoint)
            units.add(text.substring(index, index + charCount))
            index += charCount
        }
        return units
    }

    /** Jeda ketik lebih panjang di tanda baca untuk ritme bubble chat. */
    fun typewriterDelayMs(unit: String): Long = when (unit.firstOrNull()) {
        '\n' -> 90L
        ',', ';', ':' -> 28L
        '.', '!', '?', '…' -> 48L
        else -> 16L
    }

    /** Label pendekatan yang dipilih, tanpa opsi yang ditandai pada elemen ketiga. */
    fun approachLabels(ids: Set<String>, options: List<Triple<String, String, Boolean>>): List<String> =
        options.filter { !it.third && it.first in ids }.map { it.second }

    /** Kalimat tambahan ringkasan/diagnosis saat user memilih pendekatan. */
    fun diagnosisApproachClause(labels: List<String>): String {
        // Only whether the list is empty matters; the label text itself is not used in the
        // sentence.
        if (labels.isEmpty()) return ""
        return "Pendekatan yang kamu pilih ikut menyusun ringkasannya."
    }

    /**
     * Scores how well one pattern sentence matches the selected approaches by substring search on
     * lowercased text. Each matching approach adds 3, and herbal/jamu add 1. Herbal and jamu share
     * a single check, so selecting both still adds only 1. Ids not listed here contribute nothing.
     */
    private fun patternWeight(ids: Set<String>, pattern: String): Int {
        val lower = pattern.lowercase()
        var w = 0
        // The keyword checks are plain substring tests, so "makan" also matches longer words that
        // contain it.
        if ("wholefoods" in ids) {
            if (lower.contains("makan") || lower.contains("porsi") || lower.contains("serat")) w += 3
        }
        if ("sleep_hygiene" in ids && lower.contains("tidur")) w += 3
        if ("mindbody" in ids) {
            if (lower.contains("stres") || lower.contains("pikiran") || lower.contains("emosi")) w += 3
        }
        if ("breath" in ids && lower.contains("napas")) w += 3
        if ("movement" in ids) {
            if (lower.contains("gerak") || lower.contains("postur") || lower.contains("duduk") ||
                lower.contains("aktivitas")
            ) w += 3
        }
        if ("herbal" in ids || "jamu" in ids) {
            if (lower.contains("iritan") || lower.contains("makan")) w += 1
        }
        // The weight is 0 when approachIds is empty, so reorderPatterns then keeps the input order
        // unchanged.
        return w
    }

    /** Urutkan pola sesuai minat pendekatan user; urutan asli dipertahankan saat bobot sama. */
    fun reorderPatterns(patterns: List<String>, approachIds: Set<String>): List<String> =
        patterns.withIndex()
            .sortedWith(compareByDescending<IndexedValue<String>> { patternWeight(approachIds, it.value) }
                .thenBy { it.index })
            .map { it.value }

    /** Pilar gaya hidup non-obat — yang dipilih didahulukan, maksimal enam. */
    fun lifestylePillars(approachIds: Set<String>): List<Triple<String, String, String>> {
        // Each entry pairs an approach id with a title, a description and a third string. The
        // declared order is the tie-break order after filtering.
        val pillars = listOf(
            "wholefoods" to Triple(
                "Makanan utuh",
                "Prioritaskan makanan sederhana, kurang olahan — sesuai minat nutrisi Anda.",
                "food",
            ),
            "modern" to Triple(
                "Sinar pagi",
                "10–15 menit cahaya pagi jika memungkinkan (fondasi berbasis bukti).",
                "sun",
            ),
            "movement" to Triple(
                "Gerak harian",
                "Jalan kaki atau mobilitas ringan tanpa memaksa.",
                "walk",
            ),
            "breath" to Triple(
                "Latihan napas",
                "3–5 menit napas dalam saat tegang — sesuai minat pernapasan Anda.",
                "breath",
            ),
            "sleep_hygiene" to Triple(
                "Tidur berkualitas",
                "Jadwal tidur lebih konsisten, sesuai minat higiene tidur Anda.",
                "moon",
            ),
            "mindbody" to Triple(
                "Kelola stres",
                "Jeda singkat dan batasi stimulasi malam — minat mindfulness Anda.",
                "brain",
            ),
            "jamu" to Triple(
                "Jamu Indonesia",
                "Pelengkap tradisional yang Anda minati. Bukan diagnosis dan bukan pengganti dokter.",
                "jamu",
            ),
            "herbal" to Triple(
                "Herbal & suplemen",
                "Pendukung suportif sesuai minat Anda, hanya setelah triage aman.",
                "herbal",
            ),
        )
        // "modern" is always placed in the preferred group, even when not selected, and each group
        // keeps the declared order. With ids {"herbal"} the preferred group is [modern, herbal].
        // It is followed by wholefoods, movement, breath and sleep_hygiene, and take(6) then drops
        // mindbody and jamu.
        val ordered = pillars.filter { (id, _) -> id == "modern" || id in approachIds } +
            pillars.filter { (id, _) -> id != "modern" && id !in approachIds }
        // The id is dropped here, so callers receive only the triples, at most six of the eight
        // defined.
        return ordered.take(6).map { it.second }
    }

    /** Checklist "do now" ringan sesuai minat pendekatan. */
    fun approachDoNow(ids: Set<String>): List<String> {
        // The items follow this fixed order, not the order of ids. "herbal" and "modern" add
        // nothing, so the result can be empty even when ids is not.
        val items = mutableListOf<String>()
        if ("sleep_hygiene" in ids) items.add("Rapikan jam tidur 30 menit lebih awal malam ini")
        if ("breath" in ids) items.add("Napas pelan 3 menit saat keluhan naik")
        if ("mindbody" in ids) items.add("Jeda 5 menit tanpa layar saat tegang")
        if ("movement" in ids) items.add("Jalan kaki ringan 10 menit")
        if ("wholefoods" in ids) items.add("Satu porsi makanan utuh, lebih sedikit olahan")
        if ("jamu" in ids) items.add("Jika memakai jamu, catat dosis etiket — pelengkap, bukan obat")
        return items
    }

    /** Skor kecocokan produk dengan pendekatan dan kondisi user. */
    fun productApproachScore(
        name: String,
        ingredients: List<String>,
        approachIds: Set<String>,
        conditions: List<String> = emptyList(),
    ): Int {
        // Name and ingredients are merged into one lowercase string, so every keyword test below
        // is a substring test across all of them.
        val blob = "$name ${ingredients.joinToString(" ")}".lowercase()
        var score = 0
        // The jamu keywords match on any ingredient word. Name "Jamu Kunyit" with ingredients
        // ["madu"] and ids {"jamu","wholefoods"} scores 3 here, plus 1 from "madu" in the
        // wholefoods check, for a total of 4.
        if ("jamu" in approachIds && listOf(
                "jamu", "kunyit", "temulawak", "jahe", "kencur", "sambiloto", "meniran",
                "pegagan", "madu",
            ).any(blob::contains)
        ) score += 3
        // "herba" is a substring of "herbal", so either word triggers the same single +2.
        if ("herbal" in approachIds && listOf(
                "herbal", "herba", "ekstrak", "valerian", "chamomile", "tea tree",
            ).any(blob::contains)
        ) score += 2
        // A product-text match and a matching condition add separately, so this block can add up
        // to 6.
        if ("sleep_hygiene" in approachIds) {
            if (listOf("tidur", "sleep", "malam").any(blob::contains)) score += 2
            if ("sleep" in conditions) score += 4
        }
        // Selecting both mindbody and breath still counts this block only once, because it is a
        // single OR check.
        if ("mindbody" in approachIds || "breath" in approachIds) {
            if (listOf("stres", "tenang", "relaks").any(blob::contains)) score += 2
            if ("stress" in conditions) score += 4
        }
        if ("wholefoods" in approachIds) {
            if (listOf("madu", "probiotik", "nutrisi").any(blob::contains)) score += 1
        }
        // The movement approach scores only through the condition list, never through product
        // text.
        if ("movement" in approachIds && "musculoskeletal" in conditions) score += 3
        return score
    }

    /**
     * The greeting promises 3–4 questions. localTurn always asks exactly deepQuestionCount
     * questions.
     */
    fun welcome(displayName: String): String =
        "Halo $displayName. Ceritakan keluhanmu dulu. Setelah itu aku akan tanya 3–4 hal lebih dalam — supaya ringkasannya terasa tentang kamu — lalu aku susun pola (bukan diagnosis) dan langkah alami."

    /**
     * Passing a context enables the alias lookup first. Without one, or when the lookup returns
     * null, the ordered keyword rules below decide.
     */
    fun inferProblem(text: String, context: Context? = null): String {
        if (context != null) {
            val fromAlias = ComplaintAliasIndex.match(context, text)
            // An alias hit still goes through refineProblem, so an acne mention overrides whatever
            // category the alias gave.
            if (fromAlias != null) return refineProblem(fromAlias, text, "")
        }
        // Branches are tried top to bottom and the first match wins. "susah tidur karena stres"
        // becomes "sleep", because sleep is checked before stress.
        return when {
            SymptomCue.affirmsAny(listOf("kembung", "perut", "maag", "lambung"), text) -> "bloating"
            SymptomCue.affirmsAny(listOf("tidur", "insomnia", "begadang"), text) -> "sleep"
            SymptomCue.affirmsAny(listOf("stres", "stress", "cemas", "tegang"), text) -> "stress"
            SymptomCue.affirmsAny(listOf("capek", "lelah", "fatigue", "energi"), text) -> "fatigue"
            SymptomCue.affirmsAny(listOf("kepala", "pusing", "migrain"), text) -> "headache"
            SymptomCue.affirmsAny(listOf("sendi", "otot", "pegal", "nyeri badan"), text) -> "joint"
            SymptomCue.affirmsAny(listOf("jerawat", "acne", "komedo", "maskne"), text) -> "acne"
            SymptomCue.affirmsAny(listOf("gatal", "itch", "biduran", "eksim", "ruam"), text) -> "itch"
            // Cek jerawat sebelum pilek: "tumbuh jerawat pas demam" tidak boleh jadi kategori demam.
            SymptomCue.affirmsAny(listOf("pilek", "batuk", "demam", "flu", "masuk angin"), text) -> "immunity"
            // These three checks come after the immunity rule, so a complaint that also mentions a
            // cold or fever is classed as "immunity".
            SymptomCue.affirmsAny(listOf("wasir", "ambeien", "ambeyen"), text) -> "hemorrhoid"
            SymptomCue.affirmsAny(listOf("haid", "mens", "keputihan", "telat mens"), text) -> "menstrual"
            SymptomCue.affirmsAny(listOf("kolesterol", "gula darah", "diet", "darah tinggi"), text) -> "metabolic"
            else -> "other"
        }
    }

    /**
     * Saat user menyebut jerawat, kategori awal tidak boleh terjebak demam/pilek
     * karena kata "pas demam" di kalimat yang sama.
     */
    fun refineProblem(current: String, complaint: String, notes: String): String {
        // Complaint and notes are checked together, so an acne word given in a later answer can
        // still move the category to "acne".
        val blob = "$complaint $notes"
        if (SymptomCue.affirmsAny(listOf("jerawat", "acne", "komedo", "maskne", "breakout"), blob)) {
            return "acne"
        }
        // A non-blank current id is returned unchanged; only a blank id becomes "other".
        return current.ifBlank { "other" }
    }

    /** Label ringkasan yang mencerminkan negasi (bukan kategori saja). */
    fun displayLabel(problemId: String, complaint: String, notes: String, fallback: String): String {
        // Unknown problem ids fall through to the caller's fallback label.
        val blob = "$complaint $notes"
        return when (problemId) {
            "immunity" -> when {
                // "flu" only matters in this first branch and in the last one. "demam dan batuk"
                // fails this branch and matches the next, giving "Demam / gejala napas atas".
                SymptomCue.affirms("demam", blob) && !SymptomCue.affirms("pilek", blob) &&
                    !SymptomCue.affirms("batuk", blob) && !SymptomCue.affirms("flu", blob) -> "Demam"
                SymptomCue.affirms("demam", blob) && (SymptomCue.affirms("pilek", blob) ||
                    SymptomCue.affirms("batuk", blob)) -> "Demam / gejala napas atas"
                SymptomCue.affirms("pilek", blob) && SymptomCue.affirms("batuk", blob) ->
                    "Pilek / batuk"
                SymptomCue.affirms("pilek", blob) -> "Pilek"
                SymptomCue.affirms("batuk", blob) -> "Batuk"
                SymptomCue.affirms("flu", blob) -> "Flu ringan"
                else -> fallback
            }
            "acne" -> "Jerawat / kulit"
            "itch" -> {
                // An itch category is relabelled as acne only when the text both uses the
                // SymptomCue.denies check on "gatal" and affirms an acne word.
                if (SymptomCue.denies("gatal", blob) && SymptomCue.affirmsAny(listOf("jerawat", "acne"), blob)) {
                    "Jerawat / kulit"
                } else {
                    // For all other itch texts the fallback label is kept.
                    fallback
                }
            }
            else -> fallback
        }
    }

    /** Ringkasan pola khusus demam tanpa pilek/batuk; selain itu memakai fallback. */
    fun patternSummary(problemId: String, complaint: String, notes: String, fallback: String): String {
        // Only fever-only immunity cases get a custom summary. Every other category, including
        // immunity with cold or cough, gets the caller's fallback.
        val blob = "$complaint $notes"
        if (problemId == "immunity") {
            when {
                // Unlike displayLabel, "flu" is not checked here, so "demam dan flu" still gets
                // the fever-only summary.
                SymptomCue.affirms("demam", blob) && !SymptomCue.affirms("pilek", blob) &&
                    !SymptomCue.affirms("batuk", blob) ->
                    return "Demam / daya tahan — fokus istirahat, hidrasi, dan pantau tanda bahaya."
            }
        }
        return fallback
    }

    /**
     * True when the SymptomCue.affirms check passes for any phrase in the list. localTurn runs it
     * on the new reply, the prior notes and the complaint separately.
     */
    fun looksSevere(text: String): Boolean {
        val flags = listOf(
            "nyeri dada", "sesak napas", "sesak napas berat", "stroke", "pingsan",
            "darurat", "menyakiti diri", "bunuh diri", "muntah darah", "kejang"
        )
        return flags.any { SymptomCue.affirms(it, text) }
    }

    /**
     * Trims, then cuts texts longer than 72 chars to 72 plus an ellipsis, 73 chars in total. This
     * keeps the quoted complaint short inside question and closing sentences.
     */
    private fun shortComplaint(text: String): String {
        val t = text.trim()
        return if (t.length > 72) t.take(72) + "…" else t
    }

    /**
     * turnIndex is the number of questions already answered. Values 0..3 produce a question and
     * values of 4 or more produce the closing message. A negative index would throw when the
     * questions list is indexed.
     */
    fun localTurn(
        displayName: String,
        problemId: String,
        userText: String,
        turnIndex: Int,
        priorNotes: String,
        initialComplaint: String,
        approachIds: Set<String> = emptySet(),
        approachLabels: List<String> = emptyList(),
    ): ConsultTurnResult {
        // Blank parts are dropped so no empty separator appears. With priorNotes "" and userText
        // "seminggu" the result is "seminggu". The caller should pass this back as priorNotes on
        // the next turn.
        val mergedNotes = listOf(priorNotes, userText)
            .filter { it.isNotBlank() }
            .joinToString(" · ")

        // When no initial complaint was stored, the current reply serves as the complaint.
        val complaint = initialComplaint.ifBlank { userText }

        // The severity check runs before the turn-count check, so emergency wording ends the
        // consultation at any turn, even before the first question.
        if (looksSevere(userText) || looksSevere(priorNotes) || looksSevere(complaint)) {
            return ConsultTurnResult(
                message = "$displayName, dari yang kamu ceritakan ada sinyal yang perlu evaluasi medis segera. " +
                    "Dokter Alami bukan layanan darurat — hubungi layanan darurat atau IGD terdekat sekarang.",
                isComplete = true,
                problemId = problemId,
                isSevere = true,
                notes = mergedNotes,
            )
        }

        // The question list is rebuilt on each turn; only the first question embeds the quoted
        // snippet.
        val complaintSnippet = shortComplaint(complaint)
        val questions = deepQuestions(problemId, complaintSnippet)

        // Once deepQuestionCount answers are in, the closing text is returned with isComplete
        // true, and no question is indexed.
        if (turnIndex >= deepQuestionCount) {
            return ConsultTurnResult(
                message = closingMessage(displayName, complaintSnippet, problemId, mergedNotes, approachLabels),
                isComplete = true,
                problemId = problemId,
                isSevere = false,
                notes = mergedNotes,
            )
        }

        // The opener text hard-codes "4 hal", so it must change along with deepQuestionCount and
        // the question lists.
        val opener = if (turnIndex == 0) {
            "Oke $displayName, aku catat keluhanmu: “$complaintSnippet”. Biar lebih personal, aku tanya 4 hal singkat.\n\n"
        } else {
            ""
        }
        // Pertanyaan pertama memakai angka berlingkar, berikutnya emoji keycap angka.
        val numTag = if (turnIndex == 0) "①" else "${turnIndex + 1}\uFE0F\u20E3"
        // For turnIndex 2 the tag is "3" followed by the variation selector and the combining
        // keycap mark, which renders as a keycap digit.
        val message = opener + "$numTag ${questions[turnIndex]}"
        // The problemId is passed back unchanged; this method never reclassifies.
        return ConsultTurnResult(
            message = message,
            isComplete = false,
            problemId = problemId,
            isSevere = false,
            notes = mergedNotes,
        )
    }

    /**
     * Every branch returns exactly four questions, matching deepQuestionCount. localTurn indexes
     * this list by turnIndex without a bounds check, so a shorter list would throw.
     */
    private fun deepQuestions(problemId: String, complaint: String): List<String> {
        // Unknown ids, including "other", get the generic list, which ends with an emergency-sign
        // question.
        return when (problemId) {
            "bloating" -> listOf(
                "Sejak kapan “$complaint” ini paling mengganggu — hitungan hari, minggu, atau sudah berbulan-bulan?",
                "Kembungnya biasanya muncul setelah makan apa, atau lebih ke saat lapar / stres / malam hari?",
                "Skala 0–10, seberapa mengganggu aktivitasmu hari ini? Ada nyeri tajam, muntah, demam, atau BAB berdarah?",
                "Pola makan/minum yang kamu rasakan berhubungan: makan buru-buru, jarang minum, kafein, atau makanan berminyak?",
            )
            "sleep" -> listOf(
                "Untuk “$complaint”: lebih sulit mulai tidur, sering terbangun, atau bangun terlalu pagi dan tidak bisa lanjut?",
                "Jam tidur–bangun biasanya berapa, dan apakah berubah di akhir pekan?",
                "Malam ini/kemarin: ada kafein sore, layar HP di kasur, pikiran berputar, atau noise/panas di kamar?",
                "Sudah berapa lama pola ini, dan apakah membuatmu mengantuk di siang hari atau mood jelek?",
            )
            "stress" -> listOf(
                "Saat kamu bilang “$complaint”, rasanya lebih di pikiran (khawatir), tubuh (tegang/jantung berdebar), atau keduanya?",
                "Pemicu utamanya apa minggu ini — kerja, keluarga, keuangan, atau tidak jelas?",
                "Tidur dan nafsu makan ikut berubah? Bagaimana?",
                "Kalau stres naik, apa yang biasanya kamu lakukan — ada yang membantu?",
            )
            "fatigue" -> listOf(
                "“$complaint” ini lebih terasa pagi (tidak recovery) atau sore setelah aktivitas?",
                "Tidur malam biasanya berapa jam, dan kualitasnya bagaimana?",
                "Ada gejala lain: demam, BB turun drastis, sesak, pusing berdiri, atau haid sangat deras?",
                "Beban harianmu: kerja duduk lama, olahraga berat, atau jadwal tidak teratur — mana yang paling relevan?",
            )
            "headache" -> listOf(
                "Untuk “$complaint”: rasanya berputar, nyeri tekan, denyut, atau seperti diikat di pelipis/belakang kepala?",
                "Muncul kapan — pagi, setelah layar lama, kurang minum, atau terkait haid/stres?",
                "Skala 0–10 sekarang? Ada aura, mual, sensitif cahaya, atau nyeri leher?",
                "Peringatan: ada kelemahan sebelah tubuh, bicara pelo, nyeri dada, atau sakit kepala mendadak sangat hebat?",
            )
            "joint" -> listOf(
                "Nyeri terkait “$complaint” paling mengganggu di sendi/otot mana?",
                "Memburuk setelah duduk lama, olahraga, angkat beban, atau justru saat istirahat malam?",
                "Ada bengkak, merah, panas, kaku pagi >30 menit, atau cedera baru?",
                "Sudah coba apa (istirahat, kompres, obat bebas, olahraga ringan) — ada yang sedikit membantu?",
            )
            "acne" -> listOf(
                "Jerawat terkait “$complaint” di area mana (wajah, punggung, dada), dan sejak kapan flare ini?",
                "Lebih ke komedo, meradang/merah, atau nyeri tekan? Apakah ikut gatal — atau justru tidak gatal?",
                "Pemicu yang kamu curigai: masker, produk baru, stres, haid, atau tidur kurang?",
                "Sudah coba apa (cuci lembut, jangan ucek) — ada yang membantu atau justru memperburuk?",
            )
            "itch" -> listOf(
                "Gatal terkait “$complaint” di bagian tubuh mana, dan sejak kapan?",
                "Ada ruam, kemerahan, bengkak, lepuh, atau hanya gatal tanpa perubahan kulit?",
                "Apa yang membuat lebih parah — keringat, sabun, gigitan, makanan, atau malam hari?",
                "Skala 0–10 seberapa mengganggu? Ada demam, sesak, atau bengkak wajah/lidah?",
            )
            "menstrual" -> listOf(
                "Terkait “$complaint”: siklus biasanya berapa hari, dan keterlambatannya berapa lama?",
                "Ada nyeri hebat, pendarahan sangat banyak, atau kemungkinan hamil?",
                "Stres, perubahan berat badan, atau olahraga ekstrem belakangan?",
                "Sudah tes kehamilan atau konsultasi tenaga kesehatan?",
            )
            "hemorrhoid" -> listOf(
                "Ketidaknyamanan “$complaint” lebih ke gatal, nyeri, atau berdarah saat BAB?",
                "BAB biasanya keras / mengejan? Sudah berapa lama?",
                "Ada darah banyak, demam, atau benjolan yang tidak masuk lagi?",
                "Asupan serat dan air harianmu bagaimana?",
            )
            "metabolic" -> listOf(
                "Untuk “$complaint”: lebih ke pola makan, berat badan, atau hasil lab?",
                "Gerak harian dan tidurmu bagaimana?",
                "Ada gejala darurat — nyeri dada, sesak berat, atau kesadaran menurun?",
                "Ini dukungan gaya hidup — apakah kamu sudah / perlu evaluasi medis untuk angka lab?",
            )
            "immunity" -> listOf(
                "Untuk “$complaint”: pilek, batuk, demam, atau campuran — yang paling mengganggu apa?",
                "Sudah berapa hari, dan ada sesak napas atau demam tinggi?",
                "Tidur dan minum air bagaimana belakangan?",
                "Ada kontak orang sakit, atau alergi debu/asap yang biasanya memicu?",
            )
            else -> listOf(
                "Tentang “$complaint”: gejala utamanya di bagian tubuh mana, dan sejak kapan?",
                "Apa yang membuat lebih baik atau lebih buruk (makan, aktivitas, tidur, stres)?",
                "Seberapa mengganggu hari ini (0–10), dan apakah ada gejala yang membuatmu khawatir?",
                "Ada tanda darurat — nyeri dada, sesak berat, stroke-like, pingsan, atau pikiran menyakiti diri?",
            )
        }
    }

    /**
     * complaint here is already the shortened snippet from localTurn, so only the notes are
     * shortened again.
     */
    private fun closingMessage(
        displayName: String,
        complaint: String,
        problemId: String,
        notes: String,
        approachLabels: List<String>,
    ): String {
        // The immunity topic uses the same fever-only test as patternSummary, so the closing
        // wording agrees with the summary label.
        val topic = when (problemId) {
            "bloating" -> "pola pencernaan & kebiasaan makan"
            "sleep" -> "pola tidur & rutinitas malam"
            "stress" -> "beban stres & recovery tubuh"
            "fatigue" -> "energi, tidur, dan beban harian"
            "headache" -> "pemicu nyeri kepala / pusing"
            "joint" -> "beban sendi & recovery"
            "menstrual" -> "pola siklus & kenyamanan kewanitaan"
            "hemorrhoid" -> "kenyamanan BAB & area wasir"
            "metabolic" -> "pola gaya hidup metabolik (bukan pengobatan penyakit)"
            "immunity" -> if (SymptomCue.affirms("demam", "$complaint $notes") && !SymptomCue.affirms("pilek", "$complaint $notes") &&
                !SymptomCue.affirms("batuk", "$complaint $notes")
            ) {
                "demam / daya tahan & recovery"
            } else {
                "gejala ringan napas atas / daya tahan"
            }
            "acne" -> "pola jerawat, pemicu lokal, dan perawatan lembut"
            "itch" -> "iriasi kulit, pemicu, dan kenyamanan lokal"
            else -> "pola keluhan yang kamu ceritakan"
        }
        // Empty notes fall back to the complaint, so the parenthesised recap is never empty when a
        // complaint exists.
        val summary = if (notes.isBlank()) complaint else shortComplaint(notes)
        val approachLine = diagnosisApproachClause(approachLabels)
        // The leading space is added only when a clause exists, which keeps "untukmu." from being
        // followed by a double space.
        val approachBlock = if (approachLine.isEmpty()) "" else " $approachLine"
        // Both the opening quote and the parenthesis can hold text of up to 73 chars each, because
        // of the shortening above.
        return "Terima kasih $displayName. Dari “$complaint” plus jawabanmu (${summary}), " +
            "aku susun ringkasan $topic yang spesifik untukmu.$approachBlock Lanjut ke hasil ya."
    }
}
