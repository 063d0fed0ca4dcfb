/*
 * Ordered plan pages; the store moves through them by ordinal.
 */
package net.dravonor.dokteralami.store

/** Langkah-langkah rencana konsultasi, berurutan. */
enum class ConsultPlanStep(val title: String) {
    Pemahaman("Hasil Pemahaman Kondisi"),
    Kontributor("Faktor kontributor"),
    RedFlags("Kapan perlu bantuan medis"),
    Rencana7Hari("Rencana 7 hari"),
    GayaHidup("Gaya hidup alami"),
    Produk("Rekomendasi produk"),
    ;

    /**
     * Position among all steps, so Pemahaman gives "1 dari 6".
     */
    val progressLabel: String
        get() = "${ordinal + 1} dari ${entries.size}"
}
