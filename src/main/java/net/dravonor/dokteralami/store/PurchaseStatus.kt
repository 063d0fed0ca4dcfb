/*
 * Purchase statuses, each labeled with a string identical to its name.
 */
package net.dravonor.dokteralami.store

enum class PurchaseStatus(val label: String) {
    Semua("Semua"), Diproses("Diproses"), Dikirim("Dikirim"), Selesai("Selesai"),
}
