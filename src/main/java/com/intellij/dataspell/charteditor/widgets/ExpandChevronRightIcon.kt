/*
 * Draws a fixed right-pointing chevron labelled Expand, padded 8 dp. As an object it is a single
 * shared instance called like a function.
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

object ExpandChevronRightIcon {
  @Composable
  operator fun invoke(
    scope: BoxScope,
    state: IconButtonState,
  ) {
    // Only the arrow direction differs from the left variant; the label and padding are the same
    // for every call.
    Icon(
      key = AllIconsKeys.General.ChevronRight,
      contentDescription = "Expand",
      modifier = Modifier.padding(8.dp),
    )
  }
}
