/*
 * Lays out two panes side by side with a draggable divider and lets one of them, the second by
 * default or the first when collapseSecond is false, be hidden by the divider or by an icon
 * button. A pane counts as collapsed either when a button click forced it shut or when
 * rememberCollapsedState finds the divider within the rail width of that pane's edge. The button
 * path saves the divider position, drops that pane's minimum width to zero and moves the divider
 * to the edge. A LaunchedEffect ends the forced state once the divider is dragged away from that
 * edge.
 */
package com.intellij.dataspell.charteditor.widgets

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import org.jetbrains.jewel.foundation.theme.JewelTheme
import org.jetbrains.jewel.ui.component.HorizontalSplitLayout
import org.jetbrains.jewel.ui.component.IconButton
import org.jetbrains.jewel.ui.component.IconButtonState
import org.jetbrains.jewel.ui.component.SplitLayoutState
import org.jetbrains.jewel.ui.component.rememberSplitLayoutState
import org.jetbrains.jewel.ui.component.styling.DividerStyle
import org.jetbrains.jewel.ui.theme.dividerStyle

/**
 * A horizontal split layout whose first (left) or second (right) pane can be collapsed.
 * [state] is controlled by the parent (caller).
 *
 * When [collapseSecond] is true (default), the second pane collapses to the right; a button in
 * the top-right of the first pane collapses/restores it. When [collapseSecond] is false and
 * [firstPaneMinWidth] is not explicitly set, the first pane target width is at least [collapsedRailWidth].
 * When [collapseSecond] is true and [secondPaneMinWidth] is not explicitly set, the second pane
 * target width is at least [collapsedRailWidth].
 */
@Composable
fun CollapsibleHorizontalSplit(
  first: @Composable () -> Unit,
  second: @Composable () -> Unit,
  modifier: Modifier = Modifier,
  dividerStyle: DividerStyle = JewelTheme.dividerStyle,
  handleWidth: Dp = 8.dp,
  firstPaneMinWidth: Dp = Dp.Unspecified,
  secondPaneMinWidth: Dp = Dp.Unspecified,
  state: SplitLayoutState = rememberSplitLayoutState(),
  collapsedRailWidth: Dp = 34.dp,
  collapseSecond: Boolean = true,
) {
  // Records the divider position before a button collapse so that expanding can return to it; the
  // initial value is read only on the first composition.
  var lastOpenPosition by remember { mutableFloatStateOf(state.dividerPosition) }
  // True only after a collapse button click and until an expand button or a drag ends it.
  var forcedCollapsed by remember { mutableStateOf(false) }
  // Recomputed on every recomposition from the current divider position and layout width, so
  // dragging into the rail also counts as collapsed.
  val railCollapsed = rememberCollapsedState(
    state = state,
    collapsedRailWidth = collapsedRailWidth,
    dividerThickness = dividerStyle.metrics.thickness,
    collapseSecond = collapseSecond,
  )
  // Either cause hides the collapsible pane's content and flips the chevron.
  val collapsed = forcedCollapsed || railCollapsed
  // The collapsible pane keeps at least the rail width unless it was collapsed with the button
  val effectiveFirstPaneMinWidth = when {
    // For example, with a 20.dp minimum and a 34.dp rail the first pane gets 34.dp. While forced
    // collapsed it gets 0.dp so the divider can rest at position 0.
    !collapseSecond -> when {
      forcedCollapsed -> 0.dp
      firstPaneMinWidth == Dp.Unspecified -> collapsedRailWidth
      firstPaneMinWidth < collapsedRailWidth -> collapsedRailWidth
      else -> firstPaneMinWidth
    }
    else -> firstPaneMinWidth
  }
  val effectiveSecondPaneMinWidth = when {
    collapseSecond -> when {
      // Zero here lets the divider sit at position 1 while the second pane is forced collapsed.
      forcedCollapsed -> 0.dp
      secondPaneMinWidth == Dp.Unspecified -> collapsedRailWidth
      secondPaneMinWidth < collapsedRailWidth -> collapsedRailWidth
      else -> secondPaneMinWidth
    }
    else -> secondPaneMinWidth
  }

  // Leave the forced-collapsed mode once the divider is dragged away from the collapsed edge
  LaunchedEffect(forcedCollapsed, collapseSecond) {
    // The effect restarts whenever the flag changes, so collection stops as soon as
    // forcedCollapsed turns false.
    if (forcedCollapsed) {
      snapshotFlow { state.dividerPosition }.collect { pos ->
        if (collapseSecond) {
          // Dragging the divider left of 0.80 counts as reopening the second pane.
          if (pos < 0.80f) {
            forcedCollapsed = false
          }
        } else {
          // For the first pane, the same rule is mirrored at 0.20.
          if (pos > 0.20f) {
            forcedCollapsed = false
          }
        }
      }
    }
  }

  // The chevron of the collapse button: the mirrored icon when the second pane collapses.
  @Composable
  fun BoxScope.collapseIconContent(collapsed: Boolean) {
    // Each call builds a fresh IconButtonState, so the icon always draws in its default state.
    if (collapseSecond) CollapsibleHorizontalSplitMirroredIcon(collapsed)(this, IconButtonState())
    else CollapsibleHorizontalSplitIcon(collapsed)(this, IconButtonState())
  }

  Box(modifier) {
    HorizontalSplitLayout(
      first = {
        if (!collapseSecond) {
          // The first pane is the collapsible one here; its content is dropped while collapsed,
          // but the box stays to host the button.
          Box(Modifier.fillMaxSize()) {
            if (!collapsed) {
              first()
            }
            // While forced collapsed, the expand button sits in the second pane's strip instead.
            if (!forcedCollapsed) {
              IconButton(
                onClick = {
                  if (collapsed) {
                    forcedCollapsed = false
                    // Coercing keeps the restored pane clear of the rail threshold. A saved
                    // position of 0.05 reopens at 0.15.
                    state.dividerPosition = lastOpenPosition.coerceIn(0.15f, 0.85f)
                  }
                  else {
                    lastOpenPosition = state.dividerPosition
                    forcedCollapsed = true
                    // Moving to 0 here relies on the first pane's minimum width having dropped to
                    // 0.dp this frame.
                    state.dividerPosition = 0f
                  }
                },
                modifier = Modifier
                  .align(Alignment.TopEnd)
                  .focusProperties { canFocus = false },
              ) {
                collapseIconContent(collapsed = collapsed)
              }
            }
          }
        }
        else {
          Box(Modifier.fillMaxSize()) {
            // The first pane always shows its content in this mode, because only the second pane
            // collapses.
            first()
            // While forced collapsed, the first pane keeps an expand button that restores the
            // second pane.
            if (forcedCollapsed) {
              // Clicking restores the saved position without saving a new one.
              IconButton(
                onClick = {
                  forcedCollapsed = false
                  state.dividerPosition = lastOpenPosition.coerceIn(0.15f, 0.85f)
                },
                modifier = Modifier
                  .align(Alignment.TopEnd)
                  .focusProperties { canFocus = false },
              ) { ExpandChevronLeftIcon(this, it) }
            }
            else {
              IconButton(
                onClick = {
                  if (collapsed) {
                    forcedCollapsed = false
                    state.dividerPosition = lastOpenPosition.coerceIn(0.15f, 0.85f)
                  }
                  else {
                    lastOpenPosition = state.dividerPosition
                    forcedCollapsed = true
                    // Position 1 pushes the second pane to the right edge, which its 0.dp minimum
                    // width allows.
                    state.dividerPosition = 1f
                  }
                },
                modifier = Modifier
                  .align(Alignment.TopEnd)
                  .focusProperties { canFocus = false },
              ) {
                collapseIconContent(collapsed = collapsed)
              }
            }
          }
        }
      },
      second = {
        if (!collapseSecond) {
          if (forcedCollapsed) {
            // A strip of handleWidth holds the expand button in place of the hidden first pane,
            // and the second pane fills the rest.
            Row(Modifier.fillMaxSize()) {
              Box(Modifier.width(handleWidth).fillMaxHeight()) {
                IconButton(
                  onClick = {
                    forcedCollapsed = false
                    state.dividerPosition = lastOpenPosition.coerceIn(0.15f, 0.85f)
                  },
                  modifier = Modifier.align(Alignment.TopStart).focusProperties { canFocus = false },
                ) { ExpandChevronRightIcon(this, it) }
              }
              Box(Modifier.weight(1f).fillMaxHeight()) {
                second()
              }
            }
          } else {
            second()
          }
        } else {
          Box(Modifier.fillMaxSize()) {
            // The box keeps the pane slot while its content is dropped.
            if (!collapsed) {
              second()
            }
          }
        }
      },
      modifier = Modifier.fillMaxSize(),
      dividerStyle = dividerStyle,
      draggableWidth = handleWidth,
      firstPaneMinWidth = effectiveFirstPaneMinWidth,
      secondPaneMinWidth = effectiveSecondPaneMinWidth,
      state = state,
    )
  }
}

/**
 * Returns whether the collapsible pane's share of the divider range is no larger than the rail
 * width, plus a small tolerance.
 */
@Composable
private fun rememberCollapsedState(
  state: SplitLayoutState,
  collapsedRailWidth: Dp,
  dividerThickness: Dp,
  collapseSecond: Boolean,
): Boolean {
  val density = LocalDensity.current
  // The width is null before the layout has been measured.
  val width = state.layoutCoordinates?.size?.width?.toFloat()
  val dividerThicknessPx = with(density) { dividerThickness.toPx() }
  val railPx = with(density) { collapsedRailWidth.toPx() }
  // The floor of 1 px keeps the division below from dividing by zero.
  val availablePx = width?.let { (it - dividerThicknessPx).coerceAtLeast(1f) }
  // For example, a width of 1000 px, a 1 px divider and a 34 px rail give 34/999 ≈ 0.034. The cap
  // of 0.5 keeps the two edges' ranges from overlapping in very narrow layouts. Before layout only
  // positions within 0.002 of the edge count.
  val threshold = if (availablePx != null) (railPx / availablePx).coerceAtMost(0.5f) else 0.001f
  val epsilon = 0.001f
  return when {
    // With that example, the first pane is collapsed at positions up to about 0.035, and the
    // second pane at positions from about 0.965.
    !collapseSecond -> state.dividerPosition <= (threshold + epsilon)
    else -> state.dividerPosition >= (1f - threshold - epsilon)
  }
}
