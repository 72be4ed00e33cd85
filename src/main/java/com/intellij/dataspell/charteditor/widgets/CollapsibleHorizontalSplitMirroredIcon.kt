/*
 * Draws the split-toggle chevron with arrow directions swapped from the non-mirrored icon. The
 * choice depends on a collapsed flag fixed at construction.
 */
package com.intellij.dataspell.charteditor.widgets

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import org.jetbrains.jewel.ui.component.Icon
import org.jetbrains.jewel.ui.component.IconButtonState
import org.jetbrains.jewel.ui.icons.AllIconsKeys

class CollapsibleHorizontalSplitMirroredIcon(private val collapsed: Boolean) {
  @Composable
  operator fun invoke(
    scope: BoxScope,
    state: IconButtonState,
  ) {
    // Collapsed shows a left chevron labelled Expand; expanded shows a right chevron labelled
    // Collapse. The labels match those of the non-mirrored icon, so only the arrow is reversed.
    Icon(
      key = if (collapsed) AllIconsKeys.General.ChevronLeft else AllIconsKeys.General.ChevronRight,
      contentDescription = if (collapsed) "Expand" else "Collapse",
      modifier = Modifier.padding(8.dp),
    )
  }
}
