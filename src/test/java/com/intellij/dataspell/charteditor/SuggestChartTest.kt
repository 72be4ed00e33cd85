/*
 * Checks the chart a table suggests: its type, columns, column types, aggregation and stacking,
 * the data rows of its spec, and type inference for single columns. The suggest helper turns named
 * columns into a DataFrame, takes header and row maps from toDSChartValues and keeps only the
 * suggested entity.
 */
package com.intellij.dataspell.charteditor

import com.intellij.charts.dataframe.DataFrame
import java.time.LocalDate
import java.util.Date
import kotlin.test.Test
import kotlin.test.assertEquals

class SuggestChartTest {
  private fun suggest(vararg columns: Pair<String, List<Any?>>): DSChartEntity {
    val (header, values) = DataFrame(columns.map { DataFrame.Column(it.first, it.second) }).toDSChartValues()
    return suggestChartData(header, values).entity
  }

  @Test
  fun `a table suggests a bar chart and its spec`() {
    // The sales column mixes an Int, a null and a Double to show how each kind of cell reaches the
    // spec's data.
    val frame = DataFrame(listOf(DataFrame.Column("region", listOf("North", "South", "East")), DataFrame.Column("sales", listOf(10, null, 7.5))))
    val (header, values) = frame.toDSChartValues()
    val chart = suggestChartData(header, values)

    assertEquals(
      DSChartEntity(ChartType.BAR, listOf(0), listOf(1), VegaLiteType.NOMINAL, VegaLiteType.QUANTITATIVE, Aggregation.mean, Stack.zero),
      chart.entity,
    )
    assertEquals(listOf(VegaLiteColumn("region", VegaLiteType.NOMINAL), VegaLiteColumn("sales", VegaLiteType.QUANTITATIVE)), chart.columns)
    assertEquals(chart.columns, vegaLiteColumnsFromValues(header, values))
    val spec = chart.vegaSpec
    assertEquals("bar", spec["mark"])
    val encoding = spec["encoding"] as Map<*, *>
    assertEquals(mapOf("field" to "region", "type" to "nominal"), encoding["x"])
    assertEquals(mapOf("field" to "sales", "type" to "quantitative", "aggregate" to "mean", "stack" to "zero"), encoding["y"])
    // The Int 10 comes back as a Long, the null cell leaves South without a sales key, and 7.5
    // stays a Double.
    assertEquals(
      listOf(mapOf("region" to "North", "sales" to 10L), mapOf("region" to "South"), mapOf("region" to "East", "sales" to 7.5)),
      (spec["data"] as Map<*, *>)["values"],
    )
  }

  @Test
  fun `each branch of the suggestion`() {
    val rising = (1..40).toList()
    val noisy = listOf(5, 1, 9, 2, 8, 3, 7, 4)
    val wide = listOf(50, 10, 90, 20, 80, 30, 70, 40)

    val line = suggest("day" to listOf("2026-01-01", "2026-01-02", "2026-01-03"), "v" to listOf(1, 3, 2))
    assertEquals(Triple(ChartType.LINE, listOf(0), VegaLiteType.TEMPORAL), Triple(line.type, line.xColumns, line.xType))

    // With v first and the increasing step column second, step (index 1) is expected on x and v on
    // y.
    val ordered = suggest("v" to wide.take(5), "step" to listOf(1, 2, 3, 4, 5))
    assertEquals(Triple(ChartType.LINE, listOf(1), listOf(0)), Triple(ordered.type, ordered.xColumns, ordered.yColumns))

    val category = suggest("name" to rising.map { "n$it" }, "v" to rising)
    assertEquals(Triple(ChartType.LINE, listOf(0), VegaLiteType.NOMINAL), Triple(category.type, category.xColumns, category.xType))

    val scatter = suggest("a" to noisy, "b" to wide)
    assertEquals(Triple(ChartType.SCATTER, listOf(0), listOf(1)), Triple(scatter.type, scatter.xColumns, scatter.yColumns))

    // Four values with a repeat give a pie measuring and colouring by column 0; fifteen distinct
    // values give no colour column.
    val labelled = suggest("v" to listOf(3, 1, 3, 2))
    assertEquals(DSChartEntity(ChartType.PIE, theta = ChannelDef(0, Aggregation.mean), colorColumn = 0), labelled)
    assertEquals(null, suggest("v" to (1..15).toList()).colorColumn)

    // Forty rising Ints alone give a histogram counting column 0.
    assertEquals(DSChartEntity(ChartType.HISTOGRAM, listOf(0), xType = VegaLiteType.QUANTITATIVE, aggregation = Aggregation.count), suggest("v" to rising))
    // Two strings alone give a LINE entity with all other fields at their defaults.
    assertEquals(DSChartEntity(ChartType.LINE), suggest("name" to listOf("a", "b")))
  }

  @Test
  fun `column types are inferred from the values`() {
    fun type(vararg values: Any?) = inferVegaLiteType(values.map { mapOf("c" to it) }, "c")
    // A numeric string and a null still allow quantitative; a string mixed with a number, or only
    // nulls, gives nominal.
    assertEquals(VegaLiteType.QUANTITATIVE, type(1, 2.5, "3", null))
    assertEquals(VegaLiteType.TEMPORAL, type(LocalDate.of(2026, 1, 1), Date(), "2026-02-03", "2026-02-03T10:15:30"))
    assertEquals(VegaLiteType.NOMINAL, type("a", 1))
    assertEquals(VegaLiteType.NOMINAL, type(null))
  }
}
