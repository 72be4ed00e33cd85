// Stand-in for the IDE's Compose UI kit (Jewel): two panes beside each other with a draggable divider.
package org.jetbrains.jewel.ui.component

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.draggable
import androidx.compose.foundation.gestures.rememberDraggableState
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.PointerIcon
import androidx.compose.ui.input.pointer.pointerHoverIcon
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.isSpecified
import java.awt.Cursor
import kotlin.math.roundToInt
import org.jetbrains.jewel.foundation.theme.JewelTheme
import org.jetbrains.jewel.ui.component.styling.DividerStyle
import org.jetbrains.jewel.ui.theme.dividerStyle

/**
 * The divider's position as a share (0..1) of the width left beside the divider, and the layout's
 * coordinates once it is placed.
 */
class SplitLayoutState(initialPosition: Float) {
  /**
   * The divider's place is kept as a share, so the panes keep their proportions on resize; drag
   * deltas in pixels become a new share measured against the width beside the divider, clamped to
   * the panes' minimum widths.
   */
  var dividerPosition by mutableFloatStateOf(initialPosition)
  var layoutCoordinates by mutableStateOf<LayoutCoordinates?>(null)
}

@Composable
fun rememberSplitLayoutState(): SplitLayoutState = remember { SplitLayoutState(0.5f) }

/**
 * Dragging the divider moves it within both panes' minimum widths.
 */
@Composable
fun HorizontalSplitLayout(
  first: @Composable () -> Unit,
  second: @Composable () -> Unit,
  modifier: Modifier = Modifier,
  dividerStyle: DividerStyle = JewelTheme.dividerStyle,
  draggableWidth: Dp = 8.dp,
  firstPaneMinWidth: Dp = Dp.Unspecified,
  secondPaneMinWidth: Dp = Dp.Unspecified,
  state: SplitLayoutState = rememberSplitLayoutState(),
) {
  val density = LocalDensity.current
  val thickness = with(density) { dividerStyle.metrics.thickness.roundToPx() }
  val minFirst = if (firstPaneMinWidth.isSpecified) with(density) { firstPaneMinWidth.toPx() } else 0f
  val minSecond = if (secondPaneMinWidth.isSpecified) with(density) { secondPaneMinWidth.toPx() } else 0f

  // With 400 px available, a second-pane minimum of 100 and a first-pane minimum of 50, a width of
  // 350 becomes 300; the first minimum wins when both cannot fit.
  fun clamp(firstWidth: Float, available: Float) = firstWidth.coerceAtMost(available - minSecond).coerceAtLeast(minFirst.coerceAtMost(available))

  val dragState = rememberDraggableState { delta ->
    val available = ((state.layoutCoordinates?.size?.width ?: 0) - thickness).toFloat()
    if (available > 0) state.dividerPosition = clamp(state.dividerPosition * available + delta, available) / available
  }
  Layout(
    content = {
      Box { first() }
      Box(Modifier.background(dividerStyle.color))
      Box(Modifier.pointerHoverIcon(PointerIcon(Cursor(Cursor.E_RESIZE_CURSOR))).draggable(dragState, Orientation.Horizontal))
      Box { second() }
    },
    modifier = modifier.onGloballyPositioned { state.layoutCoordinates = it },
  ) { measurables, constraints ->
    val width = constraints.maxWidth
    val height = constraints.maxHeight
    val available = (width - thickness).coerceAtLeast(0)
    val firstWidth = clamp(available * state.dividerPosition, available.toFloat()).roundToInt().coerceIn(0, available)
    val handleWidth = draggableWidth.roundToPx()
    val placeables = listOf(
      measurables[0].measure(Constraints.fixed(firstWidth, height)),
      measurables[1].measure(Constraints.fixed(thickness, height)),
      measurables[2].measure(Constraints.fixed(handleWidth, height)),
      measurables[3].measure(Constraints.fixed(available - firstWidth, height)),
    )
    layout(width, height) {
      placeables[0].place(0, 0)
      placeables[1].place(firstWidth, 0)
      placeables[3].place(firstWidth + thickness, 0)
      placeables[2].place(firstWidth + (thickness - handleWidth) / 2, 0)
    }
  }
}
