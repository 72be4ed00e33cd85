/*
 * Draws a fixed left-pointing chevron labelled Expand, padded 8 dp. As an object it is a single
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

object ExpandChevronLeftIcon {
  @Composable
  operator fun invoke(
    scope: BoxScope,
    state: IconButtonState,
  ) {
    // Neither direction nor label depends on any state, unlike the collapsible icons, so every
    // call renders the same icon.
    Icon(
      key = AllIconsKeys.General.ChevronLeft,
      contentDescription = "Expand",
      modifier = Modifier.padding(8.dp),
    )
  }
}
