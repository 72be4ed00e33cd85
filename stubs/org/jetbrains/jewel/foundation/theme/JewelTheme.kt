// Stand-in for the IDE's Compose UI kit (Jewel): the theme, light unless a composition provides the dark one.
package org.jetbrains.jewel.foundation.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import org.jetbrains.jewel.ui.component.styling.GroupHeaderColors
import org.jetbrains.jewel.ui.component.styling.GroupHeaderStyle
import org.jetbrains.jewel.ui.component.styling.LocalGroupHeaderStyle

class TextColors(val normal: Color, val info: Color, val disabled: Color)

class GlobalColors(val panelBackground: Color, val text: TextColors)

/**
 * The theme's gray steps 1 to 14, from the darkest in the light theme and from the lightest in the
 * dark one; null outside them.
 */
class ThemeColorPalette(private val grays: List<Color>) {
  fun grayOrNull(index: Int): Color? = grays.getOrNull(index - 1)
}

private val LocalIsDark = staticCompositionLocalOf { false }

private val lightGrays = listOf(
  0xFF000000, 0xFF27282E, 0xFF383A42, 0xFF494B57, 0xFF5A5D6B, 0xFF6C707E, 0xFF818594,
  0xFFA8ADBD, 0xFFC9CCD6, 0xFFD3D5DB, 0xFFDFE1E5, 0xFFEBECF0, 0xFFF7F8FA, 0xFFFFFFFF,
).map { Color(it) }

private val darkGrays = listOf(
  0xFF1E1F22, 0xFF2B2D30, 0xFF393B40, 0xFF43454A, 0xFF4E5157, 0xFF5A5D63, 0xFF6F737A,
  0xFF868A91, 0xFF9DA0A8, 0xFFB4B8BF, 0xFFCED0D6, 0xFFDFE1E5, 0xFFF0F1F2, 0xFFFFFFFF,
).map { Color(it) }

private val lightColors = GlobalColors(Color(0xFFF7F8FA), TextColors(Color(0xFF000000), Color(0xFF818594), Color(0xFFA8ADBD)))
private val darkColors = GlobalColors(Color(0xFF2B2D30), TextColors(Color(0xFFDFE1E5), Color(0xFF868A91), Color(0xFF6F737A)))

val LocalColorPalette = staticCompositionLocalOf { ThemeColorPalette(lightGrays) }

val LocalContentColor = staticCompositionLocalOf { lightColors.text.normal }

object JewelTheme {
  val isDark: Boolean
    @Composable get() = LocalIsDark.current

  val globalColors: GlobalColors
    @Composable get() = if (isDark) darkColors else lightColors
}

/**
 * Provides the light or the dark theme to [content].
 */
@Composable
fun JewelTheme(isDark: Boolean, content: @Composable () -> Unit) {
  val colors = if (isDark) darkColors else lightColors
  CompositionLocalProvider(
    LocalIsDark provides isDark,
    LocalColorPalette provides ThemeColorPalette(if (isDark) darkGrays else lightGrays),
    LocalContentColor provides colors.text.normal,
    LocalGroupHeaderStyle provides GroupHeaderStyle(GroupHeaderColors(if (isDark) Color(0xFF393B40) else Color(0xFFDFE1E5))),
    content = content,
  )
}
