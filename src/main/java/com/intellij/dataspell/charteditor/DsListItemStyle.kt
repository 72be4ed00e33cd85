package com.intellij.dataspell.charteditor

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import org.jetbrains.jewel.foundation.theme.JewelTheme
import org.jetbrains.jewel.ui.component.styling.SimpleListItemStyle

/**
 * The list item style of the editor's lists: no background until selected.
 */
@Composable
fun DsListItemStyle(): SimpleListItemStyle {
  val text = JewelTheme.globalColors.text.normal
  val selected = if (JewelTheme.isDark) Color(0xFF2E436E) else Color(0xFFD5E1FF)
  // Content keeps the same colour whether selected or not, so only the background marks a
  // selection.
  return SimpleListItemStyle(background = Color.Transparent, backgroundSelected = selected, content = text, contentSelected = text)
}
