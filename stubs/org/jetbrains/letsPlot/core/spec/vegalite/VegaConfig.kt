// Stand-in for the plotting library (Lets-Plot): turns a Vega-Lite spec into a raw plot spec.
package org.jetbrains.letsPlot.core.spec.vegalite

/**
 * Only the top-level mark and encoding are read, so a spec's layer list is ignored; Lets-Plot's
 * own converter turns each Vega-Lite layer into a plot layer.
 */
object VegaConfig {
  /**
   * The rows of `data.values` become column lists under `data`; the mark and encodings become one
   * layer, and the row and column facet fields a grid facet.
   */
  fun toLetsPlotSpec(vegaSpec: MutableMap<String, Any?>): MutableMap<String, Any> {
    val rows = ((vegaSpec["data"] as? Map<*, *>)?.get("values") as? List<*>).orEmpty().filterIsInstance<Map<*, *>>()
    val names = rows.flatMap { it.keys }.distinct().map { it.toString() }
    val encoding = (vegaSpec["encoding"] as? Map<*, *>).orEmpty()
    fun channel(name: String) = (encoding[name] as? Map<*, *>).orEmpty()
    fun field(name: String) = channel(name)["field"] as? String

    val mark = vegaSpec["mark"].toString()
    val geom = when (mark) {
      "arc" -> "pie"
      "rect" -> "tile"
      "bar" -> if (channel("x")["bin"] == true) "histogram" else "bar"
      else -> mark
    }
    val mapping = LinkedHashMap<String, Any>()
    field("x")?.let { mapping["x"] = it }
    field("y")?.let { mapping["y"] = it }
    field("color")?.let { mapping["color"] = it; mapping["fill"] = it }
    field("theta")?.let { mapping["slice"] = it }
    val aggregate = (channel("y")["aggregate"] ?: channel("theta")["aggregate"]) as? String
    val layer = mutableMapOf<String, Any>(
      "geom" to geom,
      "mapping" to mapping,
      "stat" to when {
        geom == "histogram" -> "bin"
        aggregate == "count" -> "count"
        aggregate != null -> "summary"
        else -> "identity"
      },
    )
    if (aggregate != null && aggregate != "count") layer["fun"] = aggregate
    if (channel("y").containsKey("stack")) layer["position"] = if (channel("y")["stack"] == "zero") "stack" else "identity"

    val spec = mutableMapOf<String, Any>(
      "kind" to "plot",
      "data" to names.associateWith { name -> rows.map { it[name] } },
      "mapping" to emptyMap<String, Any>(),
      "layers" to listOf(layer),
    )
    val facetX = field("column")
    val facetY = field("row")
    if (facetX != null || facetY != null) {
      spec["facet"] = listOfNotNull("name" to "grid", facetX?.let { "x" to it }, facetY?.let { "y" to it }).toMap()
    }
    return spec
  }
}
