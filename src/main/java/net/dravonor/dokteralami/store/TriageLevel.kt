/*
 * Four triage levels, each pairing a raw uppercase code, a label and a theme color.
 */
package net.dravonor.dokteralami.store

import androidx.compose.ui.graphics.Color
import net.dravonor.dokteralami.ui.theme.Danger
import net.dravonor.dokteralami.ui.theme.Leaf
import net.dravonor.dokteralami.ui.theme.Orange
import net.dravonor.dokteralami.ui.theme.Warning

enum class TriageLevel(val raw: String, val label: String, val color: Color) {
    Green("GREEN", "Self-care alami", Leaf),
    Yellow("YELLOW", "Pantau + pertimbangkan dokter", Warning),
    /**
     * Named OrangeLevel rather than Orange, so Orange in its arguments still means the imported
     * theme color.
     */
    OrangeLevel("ORANGE", "Evaluasi medis hari ini", Orange),
    Red("RED", "Darurat — hubungi bantuan sekarang", Danger),
}
