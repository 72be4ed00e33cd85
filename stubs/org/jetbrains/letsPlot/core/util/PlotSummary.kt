// Stand-in for the plotting library (Lets-Plot): the plain lines that stand in for a drawn plot.
package org.jetbrains.letsPlot.core.util

/**
 * One line per layer naming its geom and mapped columns, then the facet and the number of rows; the
 * on-screen panel and the SVG export both show these lines.
 */
internal fun plotSummaryLines(spec: Map<String, Any?>): List<String> {
  val layers = (spec["layers"] as? List<*>).orEmpty().filterIsInstance<Map<*, *>>()
  val lines = layers.map { layer ->
    val mapping = (layer["mapping"] as? Map<*, *>).orEmpty().entries.joinToString(", ") { "${it.key}: ${it.value}" }
    "${layer["geom"]} ($mapping)"
  }.toMutableList()
  (spec["facet"] as? Map<*, *>)?.let { facet ->
    lines += "facet " + facet.entries.filter { it.key != "name" }.joinToString(", ") { "${it.key}: ${it.value}" }
  }
  val rows = (spec["data"] as? Map<*, *>)?.values?.firstOrNull() as? List<*>
  lines += "${rows?.size ?: 0} rows"
  return lines
}

internal fun themeColor(spec: Map<String, Any?>, element: String, key: String): String? =
  ((spec["theme"] as? Map<*, *>)?.get(element) as? Map<*, *>)?.get(key) as? String
