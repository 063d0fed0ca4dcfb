/*
 * Turns onboarding and consultation inputs into ready-to-show Indonesian text: a home greeting
 * note, a three-paragraph diagnosis note and a product pitch. Each public function builds its text
 * from fixed phrases that it picks by exact or substring matching, and nothing is kept between
 * calls. In productPitch, resolveIngredients runs first and fixes the ingredient chips. Their
 * names then feed scientificWhy (through scienceProfiles and scienceOutcome) and citationIds,
 * while formLabel reads only the product name. Habit, goal and history labels must match exactly,
 * case included; product and ingredient text is lowercased before keyword checks.
 */
package net.dravonor.dokteralami.companion

import java.util.Calendar

/**
 * Teks hangat dari profil onboarding — bukan diagnosis medis.
 */
object PersonalCopy {

    /**
     * Result of home; greetingLine depends on the device clock at call time, so the same inputs
     * can give a different greeting.
     */
    data class HomeNote(
        val greetingLine: String,
        val tagline: String,
        val body: String
    )

    /**
     * Result of diagnosis; quote keeps the whole narrative, while the first paragraph embeds at
     * most 140 characters of it.
     */
    data class DiagnosisNote(
        val title: String,
        val quote: String,
        val paragraphs: List<String>
    )

    /**
     * Result of productPitch; benefits hold at most three entries and ingredients at most six
     * chips.
     */
    data class ProductPitch(
        val benefits: List<String>,
        val whyYou: String,
        val science: String,
        val evidence: String,
        val ingredients: List<IngredientChip>,
        val safety: String,
        val citationIds: List<String>,
        val formLabel: String
    )

    /**
     * One ingredient shown to the user, with its blurb taken from ingredientBlurb of the same
     * name.
     */
    data class IngredientChip(
        val name: String,
        val blurb: String
    )

    /**
     * Internal row used by scientificWhy: name and zat are printed as "name (zat)", and the efek
     * values are joined with semicolons.
     */
    private data class ScienceProfile(
        val name: String,
        val zat: String,
        val efek: String
    )

    /**
     * Empty strings, unparsable numbers and scores of zero or less drop their fragment from the
     * body instead of printing a placeholder.
     */
    fun home(
        name: String,
        age: String,
        sex: String,
        heightCm: String,
        weightKg: String,
        goals: Collection<String>,
        habits: Collection<String>,
        history: Collection<String>,
        energy: Int,
        sleep: Int,
        stress: Int
    ): HomeNote {
        /**
         * The trimmed name or the fallback is used in both the greeting and the body, where its
         * first letter is capitalised.
         */
        val display = name.trim().ifBlank { "kamu" }
        /**
         * Hour comes from the default time zone (0–23). Hours 5–10 give pagi, 11–14 siang, 15–17
         * sore, and everything else, including 0–4, gives malam.
         */
        val hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY)
        val greeting = when {
            hour in 5..10 -> "Selamat pagi"
            hour in 11..14 -> "Selamat siang"
            hour in 15..17 -> "Selamat sore"
            else -> "Selamat malam"
        }
        /**
         * Age must parse as a positive Int, so "25" gives "25 tahun" but "25.5" is dropped. Height
         * and weight accept a decimal comma and are truncated: "170,6" becomes 170.6 and then
         * "tinggi 170 cm".
         */
        val demographics = buildList {
            age.toIntOrNull()?.takeIf { it > 0 }?.let { add("$it tahun") }
            // Only the exact codes "P" and "L" add a sex label; any other value adds nothing.
            if (sex == "P") add("perempuan")
            if (sex == "L") add("laki-laki")
            heightCm.replace(',', '.').toDoubleOrNull()?.takeIf { it > 0 }?.let {
                add("tinggi ${it.toInt()} cm")
            }
            weightKg.replace(',', '.').toDoubleOrNull()?.takeIf { it > 0 }?.let {
                add("berat ${it.toInt()} kg")
            }
        }
        /**
         * The consultation goal is excluded, the first three remaining goals are taken in
         * collection order, and they are lowercased after joining. An empty result falls back to
         * "keseimbangan harian".
         */
        val goalPreview = goals.filter { it != "Ada keluhan untuk dikonsultasikan" }
            .take(3)
            .joinToString(", ")
            .ifBlank { "keseimbangan harian" }
            .lowercase()

        /**
         * Phrases follow the order of these checks, not the order of the input, so the three shown
         * below are the first three that match here.
         */
        val habitParts = buildList {
            if ("Kurang tidur" in habits) add("tidur yang masih kurang nyenyak")
            if ("Sering duduk" in habits) add("banyak duduk")
            if ("Kafein tinggi" in habits) add("kafein yang cukup tinggi")
            if ("Kurang minum" in habits) add("minum yang belum teratur")
            if ("Merokok" in habits) add("paparan rokok")
            if ("Olahraga rutin" in habits) add("sudah bergerak rutin")
        }
        val observed = if (habitParts.isEmpty()) {
            "Kami masih belajar ritme harianmu."
        } else {
            "Dari onboarding, kami menangkap ${habitParts.take(3).joinToString(", ")}."
        }

        /**
         * A score of 0 or less counts as unanswered. Example: sleep 2, stress 4, energy 0 gives
         * "kualitas tidur terasa rendah, beban stres sedang tinggi".
         */
        val checkInParts = buildList {
            if (sleep > 0) add(if (sleep <= 2) "kualitas tidur terasa rendah" else "tidur relatif cukup")
            if (stress > 0) add(if (stress >= 4) "beban stres sedang tinggi" else "stres masih terkelola")
            if (energy > 0) add(if (energy <= 2) "energi hari ini rendah" else "energi cukup untuk langkah kecil")
        }
        /**
         * The leading space is needed because this sentence is appended directly after the
         * observed sentence.
         */
        val checkInPart = if (checkInParts.isEmpty()) null else " Check-in hari ini: ${checkInParts.joinToString(", ")}."

        /**
         * Drops the "none known" and pregnancy entries. Only the first two of the rest are named,
         * lowercased.
         */
        val historyParts = history.filter { it != "Tidak ada yang diketahui" && it != "Kehamilan / menyusui" }
        val historyPart = if (historyParts.isEmpty()) null
        else " Kami juga mencatat riwayat ${historyParts.take(2).joinToString(", ").lowercase()} agar saran tetap hati-hati."

        /**
         * Order is fixed: demographics and goals, then observed habits, then the optional check-in
         * and history sentences, then the closing advice.
         */
        val body = buildString {
            append(display.replaceFirstChar { it.uppercase() })
            append(", kami mulai memahami polamu sebagai ")
            append(demographics.joinToString(", ").ifBlank { "pengguna baru" })
            append(", dengan fokus ")
            append(goalPreview)
            append(". ")
            append(observed)
            checkInPart?.let { append(it) }
            historyPart?.let { append(it) }
            append(" Hari ini kami usulkan langkah kecil yang konsisten — hidrasi, cahaya pagi, napas, makanan utuh, dan gerak ringan — lalu sesuaikan setelah kamu bercerita lebih banyak di konsultasi. Ini pemahaman awal, bukan diagnosis.")
        }

        return HomeNote(
            greetingLine = "$greeting, $display",
            tagline = "Sehat hari ini, lebih baik esok nanti.",
            body = body
        )
    }

    /**
     * Unlike home, this uses the formal "Anda", and habits are matched with the same exact labels.
     */
    fun diagnosis(
        name: String,
        problemLabel: String,
        notes: String,
        age: String,
        sex: String,
        habits: Collection<String>,
        sleep: Int,
        stress: Int,
        title: String
    ): DiagnosisNote {
        // A blank name falls back to "Anda"; the result opens the first paragraph.
        val display = name.trim().ifBlank { "Anda" }
        // Catatan yang terlalu pendek diganti kalimat umum dari label keluhan.
        val narrative = notes.trim().takeIf { it.length >= 12 }
            ?: "Keluhan ${problemLabel.lowercase()} yang Anda ceritakan dalam konsultasi."

        // Habit phrases come in check order; sleep counts only in 1..2, so a zero score adds
        // nothing, while stress needs 4 or more.
        val profileBits = buildList {
            age.toIntOrNull()?.takeIf { it > 0 }?.let { add("usia $it") }
            if (sex == "P") add("perempuan")
            if (sex == "L") add("laki-laki")
            if ("Kurang tidur" in habits) add("pola tidur yang belum pulih")
            if ("Kafein tinggi" in habits) add("kafein")
            if ("Sering duduk" in habits) add("lama duduk")
            if (stress >= 4) add("beban stres yang terasa tinggi")
            if (sleep in 1..2) add("tidur yang masih terasa kurang")
        }
        // With no profile bits, a generic lifestyle phrase keeps the second paragraph grammatical.
        val lifestylePhrase = profileBits.joinToString(", ").ifBlank { "gaya hidup harian Anda" }

        // The narrative is cut with take(140), so long notes are truncated mid-word in this
        // paragraph but not in quote.
        val p1 =
            "$display, setelah kami dengar cerita Anda tentang ${problemLabel.lowercase()}, " +
                "polanya paling selaras dengan ${title.lowercase()} — ${narrative.take(140)}."

        val p2 =
            "Pada profil Anda ($lifestylePhrase), keluhan seperti ini sering berkaitan dengan ritme istirahat, beban pikiran, dan kebiasaan harian yang saling mengunci. " +
                "Yang Anda rasakan masuk akal dalam konteks itu, dan biasanya bisa membaik bila ritme kecil dijalankan konsisten — bukan dengan “obat ajaib” sekali minum."

        val p3 =
            "Langkah berikutnya: kami susun kontributor yang mungkin, tanda yang perlu dievaluasi medis, lalu rencana 7 hari dan pilihan pendukung alami jika triage mengizinkan. " +
                "Jika muncul tanda bahaya, evaluasi dokter lebih dulu — Dokter Alami tetap companion, bukan pengganti dokter."

        // Title is returned unchanged, although the first paragraph uses it lowercased.
        return DiagnosisNote(
            title = title,
            quote = narrative,
            paragraphs = listOf(p1, p2, p3)
        )
    }

    /**
     * khasiat and goals default to empty, so callers may pass only catalog ingredients.
     * whyTemplate may be null.
     */
    fun productPitch(
        productName: String,
        ingredients: List<String>,
        khasiat: List<String> = emptyList(),
        problemLabel: String,
        userName: String,
        habits: Collection<String>,
        goals: Collection<String> = emptyList(),
        whyTemplate: String?
    ): ProductPitch {
        val name = userName.trim().ifBlank { "Anda" }
        // Resolved first because the chips, their names and their blurbs drive whyYou, science and
        // citationIds below.
        val usedIngredients = resolveIngredients(ingredients, productName, khasiat)
        val ingredientNames = usedIngredients.map { it.name }
        // Lowercased product name used for the keyword checks in benefits.
        val n = productName.lowercase()

        // Keyword groups are checked in fixed order and the generic benefit is always added. size
        // is the list under construction, so the closing line is added only when no keyword
        // matched. Example: "Teh Tidur Tenang" gives sleep, relax and generic benefits, and
        // take(3) stops there.
        val benefits = buildList {
            if (listOf("tidur", "sleep", "malam").any { it in n }) add("Tidur lebih nyenyak")
            if (listOf("stres", "stress", "tenang", "relaks").any { it in n }) add("Rileks alami")
            if (listOf("lambung", "cerna", "maag").any { it in n }) add("Nyaman di perut")
            if (listOf("imun", "flu", "batuk").any { it in n }) add("Dukungan daya tahan")
            if (listOf("kulit", "gatal", "jerawat").any { it in n }) add("Nyaman di kulit")
            add("Bahan alami berkualitas")
            if (size == 1) add("Selaras dengan rencana alami Anda")
        }.take(3)

        // The first matching branch wins: habits outrank the problem label, which outranks the
        // generic phrase.
        val habitHint = when {
            "Kurang tidur" in habits -> "tidur Anda yang belum nyenyak"
            "Kafein tinggi" in habits -> "kafein dan ritme malam yang masih kacau"
            "Sering duduk" in habits -> "hari-hari yang banyak duduk"
            problemLabel.isNotBlank() -> problemLabel.lowercase()
            else -> "fokus kesehatan yang Anda pilih"
        }

        // Falls back from goals to the problem label to a default phrase, in that order, and
        // lowercases the fallback.
        val ingredientFocus = goals
            .filter { it != "Ada keluhan untuk dikonsultasikan" }
            .take(3)
            .joinToString(", ") { it.lowercase() }
            .ifBlank { problemLabel.ifBlank { "pemulihan alami harian" }.lowercase() }

        // Uses the blurbs of the first four chips, lowering only an uppercase first letter so they
        // read mid-sentence.
        val chipParts = usedIngredients.take(4).joinToString(", ") {
            it.blurb.replaceFirstChar { c -> if (c.isUpperCase()) c.lowercaseChar() else c }
        }.ifBlank { "menunjang kenyamanan harian" }
        val whyYou =
            "Dapat membantu $chipParts, dan melengkapi rencana pemulihan alami $name yang " +
                "berfokus pada $ingredientFocus. Kami pilih $productName karena cocok dengan $habitHint."

        // A null, blank or "pilihan terkurasi" template (checked case-insensitively) becomes null,
        // which makes scientificWhy use its keyword-based text.
        val safeWhyBase = whyTemplate
            ?.trim()
            ?.takeIf { it.isNotBlank() && !it.lowercase().contains("pilihan terkurasi") }

        return ProductPitch(
            benefits = benefits,
            whyYou = whyYou,
            science = scientificWhy(productName, ingredientNames, habitHint, problemLabel, safeWhyBase),
            evidence = "Bahan yang kami kenali punya sitasi publik (NIH/NCCIH) dengan grade evidensi. Itu alasan ilmiah di balik pilihan ini, bukan klaim menyembuhkan penyakit.",
            ingredients = usedIngredients,
            safety = "Bukan obat keras. Ikuti dosis pada etiket. Jika hamil, menyusui, punya penyakit kronis, atau sedang obat rutin, tanyakan apoteker atau dokter sebelum memakai.",
            citationIds = citationIds(ingredientNames, productName, problemLabel),
            formLabel = formLabel(productName)
        )
    }

    /**
     * Builds one sentence in three parts: compounds (senyawa), effect (efek) and outcome (hasil).
     * Each part falls back separately when no profile is found.
     */
    private fun scientificWhy(
        productName: String,
        ingredients: List<String>,
        habitHint: String,
        problemLabel: String,
        whyBase: String?
    ): String {
        // The pattern is the problem label when it is not blank, otherwise the habit hint; it is
        // lowercased for display and matching.
        val pola = problemLabel.trim().ifBlank { habitHint }.lowercase()
        // Only the first two profiles count, in the order scienceProfiles adds them, not the order
        // of the ingredients.
        val profiles = scienceProfiles(ingredients, productName).take(2)
        // With no profile, up to three raw ingredient names are listed instead.
        val senyawa = if (profiles.isEmpty()) {
            ingredients.take(3).joinToString(", ").ifBlank { "ramuan alami yang terkurasi" }
        } else {
            profiles.joinToString(", ") { "${it.name} (${it.zat})" }
        }
        // With no profile, the accepted template supplies the effect, then a default phrase.
        val efek = if (profiles.isEmpty()) {
            whyBase ?: "mendukung kenyamanan lokal dan ritme pemulihan harian"
        } else {
            profiles.joinToString("; ") { it.efek }
        }
        val hasil = scienceOutcome(pola, whyBase)
        return "Kandungan utama produk ini mengandung $senyawa, yang berefek $efek pada pola $pola, " +
            "sehingga $hasil. Dipakai sebagai pelengkap — bukan diagnosis pasti dan bukan pengganti dokter."
    }

    /**
     * Searches a lowercased blob of every ingredient name plus the product name, so a keyword in
     * the product name alone also yields a profile.
     */
    private fun scienceProfiles(ingredients: List<String>, productName: String): List<ScienceProfile> {
        val blob = (ingredients.joinToString(" ") + " " + productName).lowercase()
        val out = mutableListOf<ScienceProfile>()
        fun add(name: String, zat: String, efek: String, keys: List<String>) {
            if (keys.none { it in blob }) return
            if (out.any { it.name == name }) return
            out.add(ScienceProfile(name, zat, efek))
        }
        // The order of these calls sets profile priority; for example, fig and honey together
        // leave Propolis out after take(2).
        add("Sari buah tin", "polifenol & serat Ficus carica", "antioksidan dan kenyamanan saluran cerna", listOf("buah tin", "sari tin", "goldentin", "ficus"))
        add("Madu", "gula alami & senyawa pelembab", "melembabkan tenggorokan dan menyokong energi ringan", listOf("madu"))
        add("Propolis", "senyawa resin lebah", "dukungan daya tahan lokal", listOf("propolis"))
        add("Valerian", "valerenic acids", "menenangkan menuju tidur", listOf("valerian"))
        add("Chamomile", "apigenin", "meredakan ketegangan ringan", listOf("chamomile", "kamomil"))
        add("Melatonin", "hormon ritme malam", "mendukung siklus tidur alami", listOf("melatonin"))
        add("L-Theanine", "asam amino teh", "relaksasi tanpa sedasi berat", listOf("theanine"))
        add("Jahe", "gingerol", "menghangatkan dan menenangkan pencernaan", listOf("jahe", "ginger"))
        add("Kunyit", "kurkumin", "dukungan anti-inflamasi tradisional", listOf("kunyit", "curcuma", "turmeric"))
        add("Brotowali", "senyawa pahit tradisional", "kenyamanan kulit dari dalam", listOf("brotowali"))
        add("Manjakani", "tanin", "dukungan kenyamanan kewanitaan tradisional", listOf("manjakani"))
        add("Nanas muda", "bromelain", "dukungan kenyamanan siklus tradisional", listOf("nanas"))
        // Fallback builds generic profiles from the first two ingredients, skipping "bahan alami"
        // entries. With only the generic chip, the result stays empty.
        if (out.isEmpty()) {
            ingredients.take(2).forEach { ing ->
                val clean = ing.lowercase()
                if (clean.contains("bahan alami")) return@forEach
                val blurb = ingredientBlurb(ing).replaceFirstChar { if (it.isUpperCase()) it.lowercaseChar() else it }
                out.add(ScienceProfile(ing, "senyawa aktif alami", blurb))
            }
        }
        return out
    }

    /**
     * A template outranks every keyword. After that, cycle words are checked before sleep, so
     * "siklus tidur" gives the cycle outcome.
     */
    private fun scienceOutcome(pola: String, whyBase: String?): String {
        val low = pola.lowercase()
        when {
            whyBase != null && whyBase.isNotBlank() ->
                return "lebih selaras dengan kebutuhan $pola ($whyBase) tanpa mengklaim menyembuhkan penyakit"
            listOf("haid", "mens", "siklus").any { it in low } ->
                return "keluhan siklus terasa lebih tertopang dalam rencana alami harian"
            listOf("tidur", "insomnia").any { it in low } ->
                return "ritme malam lebih mudah dijaga bersama kebiasaan tidur yang konsisten"
            listOf("pilek", "batuk", "demam", "imun").any { it in low } ->
                return "pemulihan ringan lebih terbantu bersama istirahat dan hidrasi"
            listOf("cerna", "kembung", "perut").any { it in low } ->
                return "ketidaknyamanan pencernaan lebih mudah dikelola bersama pola makan yang lebih tenang"
            listOf("gatal", "jerawat", "kulit").any { it in low } ->
                return "kenyamanan kulit lebih terjaga bersama perawatan lembut harian"
            else ->
                return "langkah pemulihan alami untuk $pola lebih lengkap dan terarah"
        }
    }

    /**
     * Ingredient names come from the catalog, then from product-name keywords, then from khasiat,
     * with a product-name override for sleep products; the list is never empty.
     */
    private fun resolveIngredients(
        catalog: List<String>,
        productName: String,
        khasiat: List<String>
    ): List<IngredientChip> {
        // Blank catalog entries are dropped before any check.
        val names = catalog.filter { it.isNotBlank() }.toMutableList()
        val n = productName.lowercase()

        // Adds the standard name only when the product name has a key and no existing entry equals
        // the name or contains a key. Example: catalog "Ekstrak valerian root" with product
        // "Valerian Calm" adds nothing.
        fun ensure(name: String, keys: List<String>) {
            if (keys.any { it in n } && names.none { it.equals(name, true) || keys.any { k -> k in it.lowercase() } }) {
                names.add(name)
            }
        }

        ensure("Valerian", listOf("valerian"))
        ensure("Chamomile", listOf("chamomile", "kamomil"))
        ensure("L-Theanine", listOf("theanine"))
        ensure("Melatonin", listOf("melatonin"))
        ensure("Ashwagandha", listOf("ashwagandha"))
        ensure("Magnesium", listOf("magnesium"))
        ensure("Lavender", listOf("lavender", "lavendel"))
        ensure("Jahe", listOf("jahe", "ginger"))
        ensure("Kunyit", listOf("kunyit", "curcuma", "turmeric"))
        ensure("Brotowali", listOf("brotowali"))
        ensure("Sari buah tin", listOf("buah tin", "sari tin", "goldentin", "ficus"))
        ensure("Madu", listOf("madu"))
        ensure("Propolis", listOf("propolis"))

        // Benefit phrases are used as names only when the catalog and the product name gave
        // nothing; at most four are taken.
        if (names.isEmpty()) {
            khasiat.take(4).forEach { names.add(shortKhasiat(it)) }
        }
        // Sleep products of this naming replace the whole list, catalog entries included, with a
        // fixed four-ingredient set.
        if ("sleep well" in n || ("nature" in n && "sleep" in n)) {
            names.clear()
            names.addAll(listOf("Valerian", "Chamomile", "L-Theanine", "Melatonin"))
        }
        // Guarantees at least one chip, so callers always get a non-empty ingredients list.
        if (names.isEmpty()) names.add("Bahan alami berkualitas")

        // Case-insensitive de-duplication keeps the first spelling, then the list is capped at six
        // chips.
        return names.distinctBy { it.lowercase() }.take(6).map { IngredientChip(it, ingredientBlurb(it)) }
    }

    /**
     * The first matching category wins. Otherwise a lowercase "mendukung " prefix is removed and
     * the first letter is capitalised, so "mendukung energi" gives "Energi".
     */
    private fun shortKhasiat(raw: String): String {
        val l = raw.lowercase()
        return when {
            "tidur" in l -> "Tidur nyenyak"
            "relaks" in l || "stres" in l || "tenang" in l -> "Rileks"
            "cerna" in l || "perut" in l -> "Pencernaan"
            "imun" in l || "daya tahan" in l -> "Daya tahan"
            "kulit" in l -> "Kulit nyaman"
            else -> raw.replace("mendukung ", "").replaceFirstChar { it.uppercase() }
        }
    }

    /**
     * The first match wins, so "sleep well" always gives 30 capsules, and explicit counts are
     * checked before the generic capsule label.
     */
    private fun formLabel(productName: String): String {
        val n = productName.lowercase()
        return when {
            "sleep well" in n -> "30 kapsul"
            "gummies" in n -> "60 gummies"
            "teh" in n -> "Teh herbal"
            "60 kapsul" in n || "isi 60" in n -> "60 kapsul"
            "30 kapsul" in n || "isi 30" in n -> "30 kapsul"
            "kapsul" in n || "capsule" in n -> "Kapsul"
            "tablet" in n -> "Tablet"
            else -> "Suplemen alami"
        }
    }

    /** ID sitasi dari kata kunci bahan, nama produk, dan label keluhan. */
    private fun citationIds(
        ingredients: List<String>,
        productName: String,
        problemLabel: String
    ): List<String> {
        // The problem label is included, so "tidur" or "sleep" anywhere adds the melatonin
        // citation even without a melatonin ingredient. With no match, the list falls back to
        // "sleep-stress".
        val blob = (ingredients.joinToString(" ") + " " + productName + " " + problemLabel).lowercase()
        return buildList {
            if ("valerian" in blob) add("valerian")
            if ("chamomile" in blob || "kamomil" in blob) add("chamomile")
            if ("melatonin" in blob || "tidur" in blob || "sleep" in blob) add("melatonin")
            if ("magnesium" in blob) add("magnesium")
            if ("lavender" in blob) add("lavender")
            if ("jahe" in blob || "ginger" in blob) add("ginger")
            if ("stres" in blob || "stress" in blob) add("relaxation")
        }.ifEmpty { listOf("sleep-stress") }.distinct()
    }

    /**
     * The first matching keyword wins, so specific herbs are checked before the generic "tidur"
     * and "rileks" words.
     */
    private fun ingredientBlurb(raw: String): String {
        val l = raw.lowercase()
        return when {
            "valerian" in l -> "Membantu tidur lebih nyenyak"
            "chamomile" in l || "kamomil" in l -> "Menenangkan pikiran"
            "theanine" in l -> "Membantu relaksasi"
            "melatonin" in l -> "Mendukung ritme tidur alami"
            "lavender" in l -> "Aroma yang menenangkan"
            "jahe" in l || "ginger" in l -> "Hangat untuk pencernaan"
            "kunyit" in l || "curcuma" in l -> "Tradisi ramuan kuning"
            "brotowali" in l -> "Tradisi kenyamanan kulit"
            // "tin" must be a whole word here, so it does not match inside words such as
            // "protein", while "fig" is a plain substring match.
            Regex("\\btin\\b").containsMatchIn(l) || "fig" in l -> "Antioksidan & pencernaan"
            "madu" in l -> "Dukungan tenggorokan & energi"
            "propolis" in l -> "Dukungan daya tahan"
            "ashwagandha" in l -> "Adaptogen untuk ketegangan"
            "magnesium" in l -> "Relaksasi otot & malam"
            "tidur" in l -> "Membantu tidur lebih nyenyak"
            "rileks" in l -> "Menenangkan pikiran"
            else -> "Pendukung alami untuk keluhan Anda"
        }
    }
}
