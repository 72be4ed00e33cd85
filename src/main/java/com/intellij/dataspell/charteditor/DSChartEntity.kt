package com.intellij.dataspell.charteditor

/**
 * The chart as the editor edits it. Column fields are indices into the chart's columns.
 */
data class DSChartEntity(
  val type: ChartType,
  val xColumns: List<Int> = emptyList(),
  val yColumns: List<Int> = emptyList(),
  val xType: VegaLiteType = VegaLiteType.NOMINAL,
  val yType: VegaLiteType = VegaLiteType.QUANTITATIVE,
  val aggregation: Aggregation = Aggregation.none,
  val stack: Stack = Stack.none,
  val theta: ChannelDef? = null,
  val colorColumn: Int? = null,
  val facetingXFields: List<Int> = emptyList(),
  val facetingYFields: List<Int> = emptyList(),
  val showLegend: Boolean = true,
  val legendPosition: LegendPosition = LegendPosition.right,
)
