/*
 * Bundles a chart's entity, columns, row maps and Vega spec.
 */
package com.intellij.dataspell.charteditor

data class DSChartData(
    val entity: DSChartEntity,
    val columns: List<VegaLiteColumn>,
    val data: List<Map<String, Any?>>,
    val vegaSpec: Map<String, Any?>
)
