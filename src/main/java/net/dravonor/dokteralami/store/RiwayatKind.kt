/*
 * Three entry kinds, whose names match RiwayatFilter's entries other than Semua.
 */
package net.dravonor.dokteralami.store

enum class RiwayatKind { Konsultasi, Produk, Artikel }
