package net.dravonor.dokteralami.ui.citations

/** Evidence citation metadata. */
data class Citation(
    val id: String,
    val title: String,
    val summary: String,
    val grade: String,
    val url: String,
    val publisher: String,
)
