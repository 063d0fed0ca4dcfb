/*
 * Main navigation tabs, each paired with its displayed Indonesian label.
 */
package net.dravonor.dokteralami.store

enum class MainTab(val label: String) {
    Today("Beranda"),
    Consult("Konsultasi"),
    Journey("Riwayat"),
    Shop("Produk"),
    Profile("Saya"),
}
