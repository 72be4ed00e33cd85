// Stand-in for the plotting library (Lets-Plot): the on-screen plot panel; it shows what it would draw as plain lines.
package org.jetbrains.letsPlot.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import org.jetbrains.letsPlot.core.util.plotSummaryLines
import org.jetbrains.letsPlot.core.util.themeColor

/**
 * Fills its box with the theme's plot background and shows the spec's summary lines in the theme's
 * text colour; no axes or marks are drawn.
 */
@Composable
fun PlotPanelRaw(rawSpec: Map<String, Any?>, modifier: Modifier = Modifier) {
  val background = parseColor(themeColor(rawSpec, "plot_background", "fill")) ?: Color.White
  val textColor = parseColor(themeColor(rawSpec, "plot_title", "color")) ?: Color.Black
  Box(modifier.background(background)) {
    Column(Modifier.padding(16.dp)) {
      plotSummaryLines(rawSpec).forEach { BasicText(it, style = TextStyle(color = textColor)) }
    }
  }
}

/**
 * Only #RRGGBB parses here; colour names Lets-Plot accepts, like red, fall back to defaults.
 */
private fun parseColor(hex: String?): Color? =
  hex?.takeIf { it.length == 7 && it.startsWith("#") }?.drop(1)?.toLongOrNull(16)?.let { Color(0xFF000000 or it) }
