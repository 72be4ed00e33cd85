package com.intellij.dataspell.charteditor

import javax.swing.SwingUtilities

/**
 * A small sales table with its suggested bar chart: region on x, mean of "total sales" on y.
 */
internal val salesChart: DSChartData = suggestChartData(
  listOf("region", "total sales", "profit"),
  listOf(
    mapOf("region" to "North", "total sales" to 120, "profit" to 30),
    mapOf("region" to "South", "total sales" to 95, "profit" to 12),
    mapOf("region" to "East", "total sales" to 143, "profit" to 41),
  ),
)

internal fun <T> onEdt(block: () -> T): T {
  var result: Result<T>? = null
  // runCatching keeps the block's exception so it is rethrown as itself on the caller, rather than
  // wrapped by invokeAndWait in an InvocationTargetException.
  SwingUtilities.invokeAndWait { result = runCatching(block) }
  return result!!.getOrThrow()
}
