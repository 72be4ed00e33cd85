/*
 * Draws the chevron for a collapsible horizontal split. The arrow direction and the accessible
 * label come from the collapsed flag fixed at construction, and the operator invoke lets an
 * instance be called like a function.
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

class CollapsibleHorizontalSplitIcon(private val collapsed: Boolean) {
  @Composable
  operator fun invoke(
    scope: BoxScope,
    state: IconButtonState,
  ) {
    // Collapsed shows a right chevron labelled Expand; expanded shows a left chevron labelled
    // Collapse. Both are padded 8 dp on every side.
    Icon(
      key = if (collapsed) AllIconsKeys.General.ChevronRight else AllIconsKeys.General.ChevronLeft,
      contentDescription = if (collapsed) "Expand" else "Collapse",
      modifier = Modifier.padding(8.dp),
    )
  }
}
