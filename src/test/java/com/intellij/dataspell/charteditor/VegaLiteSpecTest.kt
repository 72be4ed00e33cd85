/*
 * Checks the Vega-Lite spec built from a chart entity, read back as plain maps through
 * convertJsonObject. The tests share three columns and two rows, the second with a null profit,
 * and vary the entity: marks and encodings per chart type, aggregates, stacking and colour,
 * folding of several y fields, faceting, and the JSON conversion itself.
 */
package com.intellij.dataspell.charteditor

import kotlin.test.Test
import kotlin.test.assertEquals
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject

class VegaLiteSpecTest {
  private val columns = listOf(
    VegaLiteColumn("region", VegaLiteType.NOMINAL),
    VegaLiteColumn("sales", VegaLiteType.QUANTITATIVE),
    VegaLiteColumn("profit", VegaLiteType.QUANTITATIVE),
  )
  private val rows = listOf(mapOf("region" to "North", "sales" to 3, "profit" to 1), mapOf("region" to "South", "sales" to 5, "profit" to null))

  private fun spec(entity: DSChartEntity) = convertJsonObject(entityToVegaLite(DSChartData(entity, columns, rows, emptyMap())))

  private fun encoding(entity: DSChartEntity) = spec(entity)["encoding"] as Map<*, *>

  @Test
  fun `each chart type has its mark and encodings`() {
    val marks = mapOf(
      ChartType.BAR to "bar", ChartType.LINE to "line", ChartType.SCATTER to "point", ChartType.AREA to "area",
      ChartType.PIE to "arc", ChartType.HISTOGRAM to "bar", ChartType.HEATMAP to "rect",
    )
    for ((type, mark) in marks) {
      // The same entity goes to each type, so the expectations show which types use x, y, mean and
      // stack.
      val entity = DSChartEntity(type, listOf(0), listOf(1), aggregation = Aggregation.mean, stack = Stack.zero)
      val spec = spec(entity)
      assertEquals(mark, spec["mark"], "$type")
      assertEquals("https://vega.github.io/schema/vega-lite/v5.json", spec["\$schema"])
      val stacked = type == ChartType.BAR || type == ChartType.AREA
      val expected = when (type) {
        // PIE is expected to take theta from column 1 with mean and colour from column 0, though
        // the entity sets only xColumns and yColumns.
        ChartType.PIE -> mapOf(
          "theta" to mapOf("field" to "sales", "type" to "quantitative", "aggregate" to "mean"),
          "color" to mapOf("field" to "region", "type" to "nominal"),
        )
        // HISTOGRAM bins column 0 as quantitative even though region is nominal, and y is a count
        // with no field.
        ChartType.HISTOGRAM -> mapOf(
          "x" to mapOf("field" to "region", "type" to "quantitative", "bin" to true),
          "y" to mapOf("aggregate" to "count", "type" to "quantitative"),
        )
        else -> mapOf(
          "x" to mapOf("field" to "region", "type" to "nominal"),
          "y" to mapOf("field" to "sales", "type" to "quantitative", "aggregate" to "mean") + if (stacked) mapOf("stack" to "zero") else emptyMap(),
        )
      }
      assertEquals(expected, spec["encoding"], "$type")
    }
  }

  @Test
  fun `aggregates, stacking and colour follow the entity`() {
    val y = encoding(DSChartEntity(ChartType.AREA, listOf(0), listOf(1), colorColumn = 2))
    // With no stack given, AREA is expected to carry stack as an explicit null rather than leave
    // it out.
    assertEquals(mapOf("field" to "sales", "type" to "quantitative", "stack" to null), y["y"])
    assertEquals(mapOf("field" to "profit", "type" to "quantitative"), y["color"])
    assertEquals(emptyMap<String, Any>(), encoding(DSChartEntity(ChartType.LINE)))

    val pie = encoding(DSChartEntity(ChartType.PIE, theta = ChannelDef(2, Aggregation.count), colorColumn = 1, xColumns = listOf(0)))
    assertEquals(mapOf("field" to "profit", "type" to "quantitative", "aggregate" to "count"), pie["theta"])
    assertEquals("sales", (pie["color"] as Map<*, *>)["field"])
  }

  @Test
  fun `several fields on an axis are folded and told apart`() {
    val spec = spec(DSChartEntity(ChartType.LINE, listOf(0), listOf(1, 2)))
    val encoding = spec["encoding"] as Map<*, *>
    // Field names are joined with ", " and the colour channel tells them apart by a nominal series
    // field.
    assertEquals("sales, profit", (encoding["y"] as Map<*, *>)["field"])
    assertEquals(mapOf("field" to "series", "type" to "nominal"), encoding["color"])
    val values = (spec["data"] as Map<*, *>)["values"] as List<*>
    // Each row becomes one row per folded field, row by row: 2 rows times 2 fields give 4, and the
    // null profit keeps its row.
    assertEquals(
      listOf(3L to "sales", 1L to "profit", 5L to "sales", null to "profit"),
      values.map { (it as Map<*, *>)["sales, profit"] to it["series"] },
    )
  }

  @Test
  fun `faceting fields become column and row facets`() {
    val spec = spec(DSChartEntity(ChartType.BAR, listOf(0), listOf(1), facetingXFields = listOf(0), facetingYFields = listOf(0, 2)))
    val encoding = spec["encoding"] as Map<*, *>
    assertEquals(mapOf("field" to "region", "type" to "nominal"), encoding["column"])
    assertEquals(mapOf("field" to "region / profit", "type" to "nominal"), encoding["row"])
    val values = (spec["data"] as Map<*, *>)["values"] as List<*>
    // Faceting values are joined as text, so North with profit 1 gives "North / 1" and the null
    // profit gives "South / ".
    assertEquals(listOf("North / 1", "South / "), values.map { (it as Map<*, *>)["region / profit"] })
  }

  @Test
  fun `json values convert to plain values`() {
    val json = Json.parseToJsonElement("""{"s": "a", "i": 2, "d": 2.5, "b": true, "n": null, "l": [1, {"k": "v"}]}""") as JsonObject
    // Integers become Long, decimals Double, null stays a null entry, and arrays and objects
    // convert inside one another.
    assertEquals(mapOf("s" to "a", "i" to 2L, "d" to 2.5, "b" to true, "n" to null, "l" to listOf(1L, mapOf("k" to "v"))), convertJsonObject(json))
  }
}
