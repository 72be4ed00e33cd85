/*
 * Pairs a column's position and name with its Vega-Lite type.
 */
package com.intellij.dataspell.charteditor

internal data class ColumnKind(
    val index: Int,
    val name: String,
    val type: VegaLiteType
)
