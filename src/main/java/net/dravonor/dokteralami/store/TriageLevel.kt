package net.dravonor.dokteralami.store

import androidx.compose.ui.graphics.Color
import net.dravonor.dokteralami.ui.theme.danger
import net.dravonor.dokteralami.ui.theme.leaf
import net.dravonor.dokteralami.ui.theme.orange
import net.dravonor.dokteralami.ui.theme.warning

/**
 * raw is an uppercase code that does not always equal name.uppercase(): OrangeLevel's raw is
 * "ORANGE", so lookups must match on raw.
 */
enum class TriageLevel(val raw: String, val label: String, val color: Color) {
    Green("GREEN", "Self-care alami", leaf),
    Yellow("YELLOW", "Pantau + pertimbangkan dokter", warning),
    OrangeLevel("ORANGE", "Evaluasi medis hari ini", orange),
    Red("RED", "Darurat — hubungi bantuan sekarang", danger),
}
