/*
 * Loads a bundled JSON array of affiliate products once, caches it, and answers three kinds of
 * query: triage-gated recommendations for a complaint key, lists ranked by approach, and browsing
 * by category and keywords. Every query starts from all() and drops products whose knowledgeStatus
 * is "blocked_unsafe_claim". The remaining products are then filtered by keyword lists and ordered
 * by ConsultChatEngine.productApproachScore. whyFit builds the explanation sentence for a chosen
 * product. The cache is the only shared state, and it is filled by the first successful call that
 * passes a Context able to open the asset.
 */
package net.dravonor.dokteralami.commerce

import android.content.Context
import java.util.Locale
import net.dravonor.dokteralami.consult.ConsultChatEngine
import org.json.JSONArray

/** Curated pilot catalog — lookup only; bundled asset. */
object AffiliateCatalog {

    @Volatile
    private var cached: List<AffiliateProduct>? = null

    /**
     * Problem keys that recommendations() accepts; any other key returns an empty list. "itch" and
     * "acne" share the "skin" condition, so they differ only through their exclusion lists, name
     * hints and acne ordering.
     */
    private val problemToCondition =
        mapOf(
            "bloating" to "digestion",
            "sleep" to "sleep",
            "fatigue" to "fatigue",
            "headache" to "headache",
            "stress" to "stress",
            "joint" to "musculoskeletal",
            "itch" to "skin",
            "acne" to "skin",
            "immunity" to "immunity",
            "menstrual" to "menstrual",
            "hemorrhoid" to "hemorrhoid",
            "metabolic" to "metabolic_lifestyle",
        )

    /**
     * Substrings matched against product names, keyed by condition rather than problem.
     * recommendations() uses them only to move matches earlier, while browse() uses them as a
     * second way for a product to qualify for a category.
     */
    private val conditionNameHints =
        mapOf(
            "digestion" to listOf("lambung", "maag", "pencernaan", "digest", "perut", "bloat", "kembung"),
            "sleep" to listOf("tidur", "insomni", "sleep", "melatonin", "malenight"),
            "fatigue" to listOf("lelah", "fatigue", "stamina", "energi", "capek"),
            "headache" to listOf("kepala", "migrain", "headache", "pusing"),
            "stress" to listOf("stress", "stres", "cemas", "anxiety", "tenang", "relaks"),
            "musculoskeletal" to listOf("otot", "sendi", "nyeri", "pegal", "tulang", "balur", "oles"),
            // Skin — gatal, kulit umum, bidura/ruam, jerawat
            "skin" to
                listOf(
                    "gatal", "kulit", "eksim", "bidura", "jerawat", "panu", "kurap",
                    "salep", "lotion",
                ),
            "immunity" to listOf("imun", "flu", "batuk", "pilek", "daya tahan", "propolis", "madu"),
            "menstrual" to
                listOf(
                    "haid", "mens", "keputihan", "manjakani", "datang bulan",
                    "siklus", "nyeri haid", "pelancar haid",
                ),
            "hemorrhoid" to listOf("wasir", "ambeien", "ambeyen"),
            "metabolic_lifestyle" to listOf("kolesterol", "gula", "diet", "detox", "tekanan", "metabol"),
        )

    /** Nama produk yang harus dikecualikan per-masalah (cegah produk off-topic muncul). */
    private val excludedNameByProblem =
        mapOf(
            "bloating"   to listOf("wasir", "ambeien", "haid", "promil", "pelangsing"),
            "sleep"      to listOf("wasir", "ambeien", "haid", "promil"),
            "fatigue"    to listOf("wasir", "ambeien", "haid", "promil", "pelangsing"),
            "headache"   to
                listOf(
                    "wasir", "ambeien", "haid", "kanker", "ketombe", "rambut", "sampo", "shampoo",
                    "kulit kepala", "hair oil", "minyak rambut",
                ),
            "stress"     to listOf("wasir", "ambeien", "haid", "promil"),
            "joint"      to listOf("wasir", "ambeien", "haid", "promil", "maag"),
            "itch"       to listOf("wasir", "ambeien", "ambeyen", "haid", "mens", "promil", "penyubur", "maag", "lambung", "kanker", "diabetes"),
            "acne"       to listOf("wasir", "ambeien", "ambeyen", "haid", "mens", "promil", "penyubur", "maag", "lambung", "kanker", "diabetes", "untuk gatal", "anti gatal", "obat gatal"),
            "immunity"   to listOf("wasir", "ambeien", "haid", "promil", "kanker", "hiv"),
            "menstrual"  to
                listOf(
                    "wasir", "ambeien", "ambeyen", "promil", "penyubur", "kanker", "diabetes",
                    "ketombe", "rambut", "sampo", "shampoo", "kulit kepala", "hair",
                    "serum anti", "lambung", "gerd", "tumor",
                ),
            "hemorrhoid" to listOf("haid", "mens", "promil", "penyubur", "tidur", "insomnia"),
            "metabolic"  to listOf("wasir", "ambeien", "promil", "obat diabetes", "sembuhkan diabetes", "obat stroke"),
        )

    /**
     * A category sets a condition, an approachId, or neither; "all" sets neither, so browse()
     * applies no category filter for it.
     */
    data class BrowseCategory(
        val id: String,
        val label: String,
        /** @see AffiliateProduct.targetConditions */
        val condition: String? = null,
        /** jamu / herbal approach scoring */
        val approachId: String? = null,
    )

    /**
     * Only the last two entries filter by approach; every other non-"all" entry filters by
     * condition.
     */
    val browseCategories: List<BrowseCategory> =
        listOf(
            BrowseCategory("all", "Semua"),
            BrowseCategory("sleep", "Tidur", condition = "sleep"),
            BrowseCategory("stress", "Stres", condition = "stress"),
            BrowseCategory("digestion", "Pencernaan", condition = "digestion"),
            BrowseCategory("skin", "Kulit", condition = "skin"),
            BrowseCategory("musculoskeletal", "Sendi & otot", condition = "musculoskeletal"),
            BrowseCategory("immunity", "Imun", condition = "immunity"),
            BrowseCategory("fatigue", "Energi", condition = "fatigue"),
            BrowseCategory("menstrual", "Haid", condition = "menstrual"),
            BrowseCategory("jamu", "Jamu", approachId = "jamu"),
            BrowseCategory("herbal", "Herbal", approachId = "herbal"),
        )

    /** Commerce allowed only for the Green/Yellow triage bands. */
    fun commerceAllowed(triageRaw: String): Boolean =
        triageRaw == "GREEN" || triageRaw == "YELLOW"

    /**
     * Returns the cached list when present, otherwise loads it. A failed load throws before the
     * assignment, so the cache stays null and the next call retries.
     */
    fun all(context: Context): List<AffiliateProduct> {
        cached?.let { return it }
        val loaded = load(context)
        cached = loaded
        return loaded
    }

    fun recommendations(
        context: Context,
        problem: String,
        triageRaw: String,
        limit: Int = 3,
        approachIds: Set<String> = emptySet(),
    ): List<AffiliateProduct> {
        // The comparison is exact and case-sensitive, so any other triage string, including
        // lowercase "green", returns an empty list before the catalog is read.
        if (!commerceAllowed(triageRaw)) return emptyList()
        val condition = problemToCondition[problem] ?: return emptyList()
        // A problem without an exclusion entry excludes nothing.
        val excludedNames = excludedNameByProblem[problem] ?: emptyList()

        // Nama produk yang selaras langsung dengan konteks keluhan
        val nameHints = when (problem) {
            "menstrual" -> listOf("haid","mens","manjakani","siklus","datang bulan","nyeri haid","pelancar","ginela","nanas")
            "headache" -> listOf("migrain","pusing","sakit kepala","kepala")
            "acne" -> listOf("jerawat","acne","komedo","facial","serum","niacinamide","salicylic","tea tree")
            else -> conditionNameHints[condition].orEmpty()
        }

        // Each boolean key is sorted descending, so true comes first. For "acne", "Serum Jerawat"
        // (hint match) precedes "Salep Gatal" (no hint and gatal penalty 1). Among equals,
        // products with ingredients precede those without, then higher approach scores come first.
        // Equal keys keep catalog order.
        val ranked =
            all(context)
                .asSequence()
                .filter { it.knowledgeStatus != "blocked_unsafe_claim" }
                // 1) Keluarkan produk off-topic (mis. wasir/haid untuk skin)
                .filter { p -> excludedNames.none { p.name.lowercase().contains(it) } }
                // 2) Sertakan hanya produk yang targetnya memang condition ini
                .filter { it.targetConditions.contains(condition) }
                // 3) Urut: nama selaras konteks, lalu (acne) produk gatal di belakang, lalu bahan, lalu skor pendekatan
                .sortedWith(
                    compareByDescending<AffiliateProduct> { p ->
                        nameHints.any { p.name.lowercase(Locale.ROOT).contains(it) }
                    }.thenBy { p ->
                        if (problem == "acne") {
                            // Acne only: a name with "gatal" and no "jerawat" gets 1 and sinks
                            // below its peers, while "gatal jerawat" stays at 0.
                            val lower = p.name.lowercase(Locale.ROOT)
                            if (lower.contains("gatal") && !lower.contains("jerawat")) 1 else 0
                        } else {
                            // The constant makes this key neutral for every other problem.
                            0
                        }
                    }.thenByDescending { it.ingredients.isNotEmpty() }
                        .thenByDescending {
                            // approachIds is passed through unchanged, so an empty set leaves this
                            // ordering to however productApproachScore treats it.
                            ConsultChatEngine.productApproachScore(it.name, it.ingredients, approachIds, it.targetConditions)
                        },
                )
                .toList()

        // Copied to a mutable list so the sleep/stress branch can reorder it.
        val result = ranked.take(limit).toMutableList()
        // Sleep/stress: produk unggulan tidur selalu di posisi pertama
        if (problem == "sleep" || problem == "stress") {
            // The hero borrows the affiliateUrl of the highest-ranked product with a non-blank
            // URL, or "" if there is none. It is inserted even when ranked is empty. Example,
            // limit 3: [A, B, C] becomes [hero, A, B]. With limit 0 the hero is added and then
            // trimmed, so the result stays empty.
            val hero = sleepHero(ranked.firstOrNull { it.affiliateUrl.isNotBlank() }?.affiliateUrl.orEmpty())
            // Removes any catalog entry already using the hero's id so it does not appear twice.
            result.removeAll { it.productId == hero.productId }
            result.add(0, hero)
            while (result.size > limit) result.removeAt(result.lastIndex)
        }
        return result
    }

    /** Produk diurutkan menurut skor pendekatan; dilengkapi katalog bila hasil kurang dari 3. */
    fun recommendedForApproaches(context: Context, ids: Set<String>, limit: Int = 6): List<AffiliateProduct> {
        // "modern" is dropped from scoring. If that leaves nothing, as with ids = {"modern"}, the
        // original set is passed instead.
        val effective = ids.minus("modern")
        val ranked =
            all(context)
                .filter { it.knowledgeStatus != "blocked_unsafe_claim" }
                .map { p -> p to ConsultChatEngine.productApproachScore(p.name, p.ingredients, effective.ifEmpty { ids }, p.targetConditions) }
                .filter { it.second > 0 }
                .sortedByDescending { it.second }
                .map { it.first }
        // When at least three products score above zero, only scored products are returned, up to
        // limit.
        if (ranked.size >= 3) return ranked.take(limit)
        // Fallback: scored products come first, followed by the rest of the unblocked catalog in
        // file order, de-duplicated by productId. Example: one scored product and limit 6 gives
        // that product plus the next five unique catalog entries.
        val seen = mutableSetOf<String>()
        val out = mutableListOf<AffiliateProduct>()
        for (p in ranked + all(context).filter { it.knowledgeStatus != "blocked_unsafe_claim" }) {
            if (seen.add(p.productId)) out.add(p)
            if (out.size >= limit) break
        }
        return out
    }

    /** Tab Beli — browse per kategori dan kata kunci. */
    fun browse(
        context: Context,
        query: String,
        category: BrowseCategory,
        limit: Int = 40,
    ): List<AffiliateProduct> {
        // Trimmed and lowercased once; an empty result disables the keyword filter below.
        val q = query.trim().lowercase(Locale.ROOT)
        // Empty when the category has no condition, so only the category's own filter applies.
        val nameHints = category.condition?.let { conditionNameHints[it] }.orEmpty()
        return all(context)
            .asSequence()
            .filter { it.knowledgeStatus != "blocked_unsafe_claim" }
            .filter { product ->
                category.condition?.let { cond ->
                    product.targetConditions.contains(cond) ||
                        nameHints.any { product.name.lowercase(Locale.ROOT).contains(it) }
                } ?: true
            }
            .filter { product ->
                category.approachId?.let { id ->
                    ConsultChatEngine.productApproachScore(product.name, product.ingredients, setOf(id), product.targetConditions) != 0
                } ?: true
            }
            .filter { product ->
                if (q.isEmpty()) return@filter true
                // Joins name, ingredients, khasiat and target conditions with spaces into one
                // lowercase text, so a keyword may match any of these fields.
                val haystack = buildString {
                    append(product.name).append(' ')
                    append(product.ingredients.joinToString(" ")).append(' ')
                    append(product.khasiat.joinToString(" ")).append(' ')
                    append(product.targetConditions.joinToString(" "))
                }.lowercase(Locale.ROOT)
                // Each space-separated token must appear somewhere as a substring, in any order.
                // "madu flu" matches a product with "Madu" in its name and "flu" in its khasiat.
                // Repeated spaces produce blank tokens, which are skipped.
                q.split(" ").filter { it.isNotBlank() }.all { tok -> haystack.contains(tok) }
            }
            .take(limit)
            .toList()
    }

    /**
     * A fixed product with id "demo-sleep" that is not read from the asset; only its affiliateUrl
     * varies per call.
     */
    private fun sleepHero(affiliateUrl: String) =
        AffiliateProduct(
            productId = "demo-sleep",
            name = "Nature's Way Sleep Well",
            priceDisplay = "Rp 139.000",
            priceIdr = 139000,
            affiliateUrl = affiliateUrl,
            shopeeUrl = null,
            commissionRate = null,
            targetConditions = listOf("sleep", "stress"),
            ingredients = listOf("Valerian", "Chamomile", "L-Theanine", "Melatonin"),
            khasiat = listOf("Tidur lebih nyenyak", "Menenangkan pikiran", "Rileks alami"),
            knowledgeStatus = "enriched",
            provisional = false,
            whyTemplate =
                "Valerian dan chamomile menenangkan menuju tidur; L-theanine dan melatonin mendukung " +
                    "relaksasi dan ritme malam.",
        )

    /**
     * Uses up to the first three ingredients. Acne and menstrual always get their own wording,
     * even when the product has a whyTemplate.
     */
    fun whyFit(product: AffiliateProduct, problem: String, problemLabel: String): String {
        val ingredients = product.ingredients.take(3).joinToString(", ")
        if (problem == "acne") {
            return if (ingredients.isNotBlank()) {
                "Cocok untuk pola ${problemLabel.lowercase()}: kandungan $ingredients umum dipakai untuk kenyamanan kulit berjerawat."
            } else {
                "Dipilih karena domain kulit setelah triage untuk keluhan ${problemLabel.lowercase()} — bukan obat gatal generik."
            }
        }
        if (problem == "menstrual") {
            return if (ingredients.isNotBlank()) {
                "Dipilih untuk pola ${problemLabel.lowercase()}: $ingredients umum dipakai sebagai pendukung kenyamanan siklus — bukan obat hormon dan bukan diagnosis kandungan."
            } else {
                "Dipilih dari domain siklus/haid setelah triage untuk ${problemLabel.lowercase()} — bukan perawatan kulit kepala atau ketombe."
            }
        }
        // A blank template, or one containing "pilihan terkurasi" in any case, is skipped in
        // favour of the ingredient sentence.
        product.whyTemplate?.takeIf { it.isNotBlank() && !it.lowercase().contains("pilihan terkurasi") }?.let { return it }
        if (ingredients.isNotBlank()) {
            return "Kenapa cocok: kandungan $ingredients selaras dengan ${problemLabel.lowercase()} setelah kami dengar cerita Anda."
        }
        // Reached only when there is no usable template and no ingredients.
        return product.summary
    }

    private fun load(context: Context): List<AffiliateProduct> {
        // Reads the whole asset as text. A missing asset or malformed JSON throws to the caller of
        // all().
        val raw = context.assets.open("pilot_affiliate_catalog.json").bufferedReader().use { it.readText() }
        val array = JSONArray(raw)
        val out = mutableListOf<AffiliateProduct>()
        for (i in 0 until array.length()) {
            // getString throws if product_id, name or affiliate_url is missing, which aborts the
            // whole load rather than skipping the entry.
            val o = array.getJSONObject(i)
            val conditionsArr = o.optJSONArray("target_conditions")
            val ingredientsArr = o.optJSONArray("ingredients")
            val khasiatArr = o.optJSONArray("khasiat")
            // Optional strings become null when they are missing, blank or JSON null; the isNull
            // check stops optString from turning JSON null into literal text. Numbers are null
            // unless present and non-null. Absent arrays give empty lists. provisional defaults to
            // true.
            out.add(
                AffiliateProduct(
                    productId = o.getString("product_id"),
                    name = o.getString("name"),
                    priceDisplay = o.optString("price_display").takeIf { it.isNotBlank() && !o.isNull("price_display") },
                    priceIdr = if (o.has("price_idr") && !o.isNull("price_idr")) o.getInt("price_idr") else null,
                    affiliateUrl = o.getString("affiliate_url"),
                    shopeeUrl = o.optString("shopee_url").takeIf { it.isNotBlank() && !o.isNull("shopee_url") },
                    commissionRate = if (o.has("commission_rate") && !o.isNull("commission_rate")) o.getDouble("commission_rate") else null,
                    targetConditions = buildList { if (conditionsArr != null) { for (j in 0 until conditionsArr.length()) add(conditionsArr.getString(j)) } },
                    ingredients = buildList { if (ingredientsArr != null) { for (j in 0 until ingredientsArr.length()) add(ingredientsArr.getString(j)) } },
                    khasiat = buildList { if (khasiatArr != null) { for (j in 0 until khasiatArr.length()) add(khasiatArr.getString(j)) } },
                    knowledgeStatus = o.optString("knowledge_status").takeIf { it.isNotBlank() && !o.isNull("knowledge_status") },
                    provisional = o.optBoolean("provisional", true),
                    whyTemplate = o.optString("why_template").takeIf { it.isNotBlank() && !o.isNull("why_template") },
                ),
            )
        }
        // Entries keep file order, which the fallback in recommendedForApproaches and the tie
        // order in the sorts rely on.
        return out
    }
}
