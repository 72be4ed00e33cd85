package com.intellij.dataspell.charteditor

/**
 * Per-theme colors for a rendered plot.
 */
data class PlotThemeColors(
  val plotBg: String,
  val line: String,
  val minorLine: String,
  val text: String,
  val gridMajor: String,
  val panelBorder: String,
  val pen: String,
  val brush: String,
  val paper: String,
)
