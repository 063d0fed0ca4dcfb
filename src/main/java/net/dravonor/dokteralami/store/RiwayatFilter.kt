/*
 * Filter options: Semua plus the three RiwayatKind names, each labeled with its own name.
 */
package net.dravonor.dokteralami.store

// ── Riwayat unified ───────────────────────────────────────────────────────

enum class RiwayatFilter(val label: String) {
    Semua("Semua"),
    Konsultasi("Konsultasi"),
    Produk("Produk"),
    Artikel("Artikel"),
}
