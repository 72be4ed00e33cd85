// Stand-in for the IDE's Compose UI kit (Jewel): the styles of its components.
package org.jetbrains.jewel.ui.component.styling

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import org.jetbrains.jewel.ui.component.ComboBoxState

/**
 * One colour for each state: disabled, focused, pressed, hovered, and otherwise the normal one.
 */
class StateColors(val normal: Color, val disabled: Color, val focused: Color, val pressed: Color, val hovered: Color) {
  fun of(state: ComboBoxState): Color = when {
    !state.isEnabled -> disabled
    state.isFocused -> focused
    state.isPressed -> pressed
    state.isHovered -> hovered
    else -> normal
  }
}

class ComboBoxColors(private val background: StateColors, private val border: StateColors, private val content: StateColors) {
  @Composable
  fun borderFor(state: ComboBoxState): State<Color> = rememberUpdatedState(border.of(state))

  /**
   * isEditable is ignored in this stub, so editable and read-only combo boxes share one
   * background; Jewel's ComboBoxColors uses a separate non-editable background when isEditable is
   * false.
   */
  @Composable
  fun backgroundFor(state: ComboBoxState, isEditable: Boolean): State<Color> = rememberUpdatedState(background.of(state))

  @Composable
  fun contentFor(state: ComboBoxState): State<Color> = rememberUpdatedState(content.of(state))
}

class ComboBoxMetrics(val cornerSize: Dp, val borderWidth: Dp, val minSize: DpSize, val arrowAreaSize: DpSize)

class ComboBoxStyle(val colors: ComboBoxColors, val metrics: ComboBoxMetrics)

class DividerMetrics(val thickness: Dp)

class DividerStyle(val color: Color, val metrics: DividerMetrics)

class GroupHeaderColors(val divider: Color)

class GroupHeaderStyle(val colors: GroupHeaderColors)

class SimpleListItemStyle(
  val background: Color,
  val backgroundSelected: Color,
  val content: Color,
  val contentSelected: Color,
  val padding: PaddingValues = PaddingValues(horizontal = 6.dp, vertical = 3.dp),
)

val LocalGroupHeaderStyle = staticCompositionLocalOf { GroupHeaderStyle(GroupHeaderColors(Color(0xFFDFE1E5))) }

val LocalSimpleListItemStyleStyle = staticCompositionLocalOf {
  SimpleListItemStyle(Color.Transparent, Color(0xFFD4E2FF), Color(0xFF000000), Color(0xFF000000))
}
