/*
 * Sealed set of journey sub-screens, letting a when expression over them be exhaustive.
 */
package net.dravonor.dokteralami.store

// ── Sub-screen dalam Perjalanan ───────────────────────────────────────────

sealed class JourneySubScreen {
    data object Hub          : JourneySubScreen()
    data object Favorit      : JourneySubScreen()
    data object Perkembangan : JourneySubScreen()
    data object Tracker      : JourneySubScreen()
    data object Pembelian    : JourneySubScreen()
    data object Rutinitas    : JourneySubScreen()
    /**
     * The only case carrying data, an id; the other cases are singletons.
     */
    data class  Detail(val id: String) : JourneySubScreen()
}
