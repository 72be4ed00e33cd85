package com.intellij.dataspell.charteditor

/**
 * A column index with the aggregation applied to it.
 */
data class ChannelDef(val field: Int, val aggregation: Aggregation)
