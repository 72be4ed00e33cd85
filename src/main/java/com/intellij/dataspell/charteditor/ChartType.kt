/*
 * Chart kinds, in the order the chart type combo lists them and indexes them.
 */
package com.intellij.dataspell.charteditor

enum class ChartType {
  BAR, LINE, SCATTER, AREA, PIE, HISTOGRAM, HEATMAP
}
