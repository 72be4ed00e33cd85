package com.intellij.dataspell.charteditor

/** Column descriptor for a DataFrame. */
data class VegaLiteColumn(val name: String, val type: VegaLiteType)
