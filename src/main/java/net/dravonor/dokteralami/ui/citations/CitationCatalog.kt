/*
 * Holds a fixed in-memory list of evidence citations and a lookup by id. The list is built once,
 * when the object is first used, and is then only read. Callers pass an id to citation, which
 * scans that list in order. Ids are compared exactly, so a caller must match the case and hyphens
 * shown here.
 */
package net.dravonor.dokteralami.ui.citations

object CitationCatalog {
    /**
     * Each id here is distinct, so each lookup can match at most one entry. Grade is a free string
     * and is not checked: the entries use only "A", "B" and "C". The summary text is shown as
     * written, with no localisation. List order is kept, so any screen that lists all shows
     * citations in this order. A new citation needs a fresh id; if an id were repeated, citation
     * would always return the earlier entry.
     */
    val all: List<Citation> = listOf(
        Citation(
            id = "sleep-stress",
            title = "Sleep and stress",
            summary = "Sleep loss is linked with mood, stress reactivity, and daytime function. Demo insight encourages light recovery, not intensity.",
            grade = "B",
            url = "https://www.nhlbi.nih.gov/health/sleep-deprivation",
            publisher = "NHLBI / NIH",
        ),
        Citation(
            id = "walking",
            title = "Walking / physical activity",
            summary = "WHO guidance supports regular physical activity, including walking, for general health.",
            grade = "A",
            url = "https://www.who.int/news-room/fact-sheets/detail/physical-activity",
            publisher = "World Health Organization",
        ),
        Citation(
            id = "relaxation",
            title = "Breathwork / relaxation",
            summary = "Relaxation practices may help with stress symptoms for some people; evidence varies by technique.",
            grade = "B",
            url = "https://www.nccih.nih.gov/health/relaxation-techniques-what-you-need-to-know",
            publisher = "NCCIH / NIH",
        ),
        Citation(
            id = "ginger",
            title = "Ginger (jahe)",
            summary = "Ginger has been studied for digestive discomfort; effects and safety depend on dose and individual factors.",
            grade = "B",
            url = "https://www.nccih.nih.gov/health/ginger",
            publisher = "NCCIH / NIH",
        ),
        Citation(
            id = "magnesium",
            title = "Magnesium",
            summary = "Magnesium is an essential nutrient; supplements may interact with medicines. Check a clinician or pharmacist before use.",
            grade = "B",
            url = "https://ods.od.nih.gov/factsheets/Magnesium-Consumer/",
            publisher = "ODS / NIH",
        ),
        Citation(
            id = "lavender",
            title = "Lavender aroma (ritual)",
            summary = "Aromatherapy is used traditionally for relaxation rituals; evidence for treating medical conditions is limited.",
            grade = "C",
            url = "https://www.nccih.nih.gov/health/aromatherapy",
            publisher = "NCCIH / NIH",
        ),
        Citation(
            id = "valerian",
            title = "Valerian",
            summary = "Valerian is used as a sleep-support herb; evidence is mixed and products vary in quality.",
            grade = "C",
            url = "https://www.nccih.nih.gov/health/valerian",
            publisher = "NCCIH / NIH",
        ),
        Citation(
            id = "chamomile",
            title = "Chamomile",
            summary = "Chamomile is used traditionally for relaxation; evidence for treating medical conditions is limited.",
            grade = "C",
            url = "https://www.nccih.nih.gov/health/chamomile",
            publisher = "NCCIH / NIH",
        ),
        Citation(
            id = "melatonin",
            title = "Melatonin",
            summary = "Melatonin is a hormone involved in sleep timing; supplements may help some people with circadian rhythm, with dose and safety caveats.",
            grade = "B",
            url = "https://www.nccih.nih.gov/health/melatonin-what-you-need-to-know",
            publisher = "NCCIH / NIH",
        ),
        Citation(
            id = "hydration",
            title = "Hydration",
            summary = "Adequate fluid intake supports everyday wellness; needs vary with climate, activity, and health status.",
            grade = "A",
            url = "https://www.cdc.gov/healthyweight/healthy_eating/water-and-healthier-drinks.html",
            publisher = "CDC",
        ),
    )

    /**
     * Linear scan that returns the first entry whose id equals the argument, or null when none
     * does. For example, "ginger" returns the fourth entry. "Ginger" returns null, because String
     * equality is case-sensitive.
     */
    fun citation(id: String): Citation? = all.firstOrNull { it.id == id }
}
