/*
 * Names the app's colours and wraps content in a Material 3 theme built from a light scheme.
 */
package net.dravonor.dokteralami.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

val Cream = Color(0xFFF7F3EB)
val Cream2 = Color(0xFFEFE8DC)
val Ink = Color(0xFF14241F)
val InkSoft = Color(0xFF5A6B64)
val Forest = Color(0xFF0B3D34)
val ForestDeep = Color(0xFF062821)
val Leaf = Color(0xFF2F8F5B)
val Warning = Color(0xFFC47A12)
val Orange = Color(0xFFE07A2F)
val Danger = Color(0xFFC0392B)

/**
 * Only these eight roles are set, and lightColorScheme supplies defaults for the rest. Warning,
 * Orange, Danger and the other extra colours must be used by name.
 */
private val ColorScheme = lightColorScheme(
    primary = Forest,
    onPrimary = Color.White,
    secondary = Leaf,
    onSecondary = Color.White,
    background = Cream,
    onBackground = Ink,
    surface = Cream,
    onSurface = Ink,
)

@Composable
fun DokterAlamiTheme(content: @Composable () -> Unit) {
    // There is no dark scheme, so the app stays light whatever the system setting.
    MaterialTheme(colorScheme = ColorScheme, content = content)
}
