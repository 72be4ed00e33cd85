// Stand-in for the IDE's Compose UI kit (Jewel): the styles the theme gives its components.
package org.jetbrains.jewel.ui.theme

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import org.jetbrains.jewel.foundation.theme.JewelTheme
import org.jetbrains.jewel.ui.component.styling.ComboBoxColors
import org.jetbrains.jewel.ui.component.styling.ComboBoxMetrics
import org.jetbrains.jewel.ui.component.styling.ComboBoxStyle
import org.jetbrains.jewel.ui.component.styling.DividerMetrics
import org.jetbrains.jewel.ui.component.styling.DividerStyle
import org.jetbrains.jewel.ui.component.styling.LocalSimpleListItemStyleStyle
import org.jetbrains.jewel.ui.component.styling.SimpleListItemStyle
import org.jetbrains.jewel.ui.component.styling.StateColors

private val comboBoxMetrics = ComboBoxMetrics(4.dp, 1.dp, DpSize(72.dp, 28.dp), DpSize(28.dp, 28.dp))

private val lightComboBoxStyle = ComboBoxStyle(
  ComboBoxColors(
    background = StateColors(Color(0xFFFFFFFF), Color(0xFFF7F8FA), Color(0xFFFFFFFF), Color(0xFFDFE1E5), Color(0xFFF7F8FA)),
    border = StateColors(Color(0xFFC9CCD6), Color(0xFFDFE1E5), Color(0xFF3574F0), Color(0xFF818594), Color(0xFFA8ADBD)),
    content = StateColors(Color(0xFF000000), Color(0xFFA8ADBD), Color(0xFF000000), Color(0xFF000000), Color(0xFF000000)),
  ),
  comboBoxMetrics,
)

private val darkComboBoxStyle = ComboBoxStyle(
  ComboBoxColors(
    background = StateColors(Color(0xFF2B2D30), Color(0xFF2B2D30), Color(0xFF2B2D30), Color(0xFF43454A), Color(0xFF393B40)),
    border = StateColors(Color(0xFF4E5157), Color(0xFF43454A), Color(0xFF3574F0), Color(0xFF9DA0A8), Color(0xFF6F737A)),
    content = StateColors(Color(0xFFDFE1E5), Color(0xFF6F737A), Color(0xFFDFE1E5), Color(0xFFDFE1E5), Color(0xFFDFE1E5)),
  ),
  comboBoxMetrics,
)

/**
 * This stub picks one of two fixed styles by isDark, so no style a caller provides can replace it;
 * Jewel reads the combo box style from a composition local that the theme provides.
 */
val JewelTheme.comboBoxStyle: ComboBoxStyle
  @Composable get() = if (isDark) darkComboBoxStyle else lightComboBoxStyle

val JewelTheme.dividerStyle: DividerStyle
  @Composable get() = DividerStyle(if (isDark) Color(0xFF393B40) else Color(0xFFDFE1E5), DividerMetrics(1.dp))

val JewelTheme.simpleListItemStyle: SimpleListItemStyle
  @Composable get() = LocalSimpleListItemStyleStyle.current
