/*
 * Checks how charts get themed, using Compose UI tests. The first test keeps the entity in Compose
 * state, so each reassignment recomposes DSChart, and the callback keeps the last map it reported;
 * waitForIdle must run between each change and its assertions. The second runs applyTheme on
 * copied specs inside one composition and compares scales and theme colours once it settles.
 */
package com.intellij.dataspell.charteditor

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.runComposeUiTest
import kotlin.test.Test
import kotlin.test.assertEquals
import org.jetbrains.jewel.foundation.theme.JewelTheme

@OptIn(ExperimentalTestApi::class)
class DSChartTest {
  /**
   * Walks the keys in order through nested maps, so at("theme", "plot_background", "fill") reads
   * map["theme"]["plot_background"]["fill"]; each value before the last key must be a map, or the
   * cast throws.
   */
  private fun Map<*, *>.at(vararg path: String): Any? = path.fold<String, Any?>(this) { node, key -> (node as Map<*, *>)[key] }

  @Test
  fun `DSChart reports a themed spec each time the chart changes`() = runComposeUiTest {
    var entity by mutableStateOf(salesChart.entity.copy(legendPosition = LegendPosition.left))
    var reported: Map<String, Any> = emptyMap()
    // The entity is read inside setContent, so each change rebuilds the spec from it; reported
    // holds only the latest map.
    setContent { DSChart(entity, convertJsonObject(entityToVegaLite(salesChart.copy(entity = entity)))) { reported = it } }

    waitForIdle()
    assertEquals("left", reported.at("theme", "legend_position"))
    assertEquals("#FFFFFF", reported.at("theme", "plot_background", "fill"))
    assertEquals("#6C707E", reported.at("theme", "axis_text", "color"))
    // single() requires exactly one layer; the mapping names salesChart's region and total sales
    // columns.
    assertEquals(mapOf("x" to "region", "y" to "total sales"), (reported["layers"] as List<*>).single().let { (it as Map<*, *>)["mapping"] })

    entity = entity.copy(showLegend = false)
    waitForIdle()
    assertEquals("none", reported.at("theme", "legend_position"))

    entity = entity.copy(type = ChartType.PIE, showLegend = true)
    waitForIdle()
    assertEquals(mapOf("blank" to true), reported.at("theme", "axis_text"))
    assertEquals("pie", (reported["layers"] as List<*>).single().let { (it as Map<*, *>)["geom"] })
  }

  private val colorScale = mapOf("aesthetic" to "color", "values" to listOf("#000000"))
  private val sizeScale = mapOf("aesthetic" to "size", "range" to listOf(1, 5))

  /**
   * Copies the spec because applyTheme writes into the map it gets; being composable, it is called
   * only inside setContent below.
   */
  @Composable
  private fun themed(type: ChartType, spec: Map<String, Any>): Map<String, Any> =
    spec.toMutableMap().also { applyTheme(DSChartEntity(type), it, "right", isEditorBackground = false) }

  @Test
  fun `applyTheme palette rules and the dark theme`() = runComposeUiTest {
    val results = mutableMapOf<String, Map<String, Any>>()
    val colored = listOf(mapOf("geom" to "point", "mapping" to mapOf("color" to "region")))
    setContent {
      // The non-map "junk" entry is dropped, and the explicit colour scale keeps the palette from
      // being added.
      results["explicit"] = themed(ChartType.BAR, mapOf("scales" to listOf(colorScale, "junk")))
      results["unmapped"] = themed(ChartType.SCATTER, mapOf("scales" to listOf(sizeScale)))
      // The same colour-mapped layer goes to BAR and SCATTER; the expectations add the palette for
      // BAR only.
      results["discrete"] = themed(ChartType.BAR, mapOf("scales" to listOf(sizeScale), "layers" to colored))
      results["continuous"] = themed(ChartType.SCATTER, mapOf("scales" to listOf(sizeScale), "layers" to colored))
      JewelTheme(isDark = true) { results["dark"] = themed(ChartType.LINE, emptyMap()) }
    }
    waitForIdle()
    val palette = { colors: List<String> -> listOf(mapOf("aesthetic" to "fill", "values" to colors), mapOf("aesthetic" to "color", "values" to colors)) }

    assertEquals(listOf(colorScale), results.getValue("explicit")["scales"])
    assertEquals(listOf(sizeScale) + palette(lightPalette), results.getValue("unmapped")["scales"])
    assertEquals(listOf(sizeScale) + palette(lightPalette), results.getValue("discrete")["scales"])
    assertEquals(listOf(sizeScale), results.getValue("continuous")["scales"])
    // With isEditorBackground false the light fill is #F7F8FA, not the #FFFFFF the first test
    // reads from DSChart.
    assertEquals("#F7F8FA", results.getValue("unmapped").at("theme", "plot_background", "fill"))

    val dark = results.getValue("dark")
    assertEquals(palette(darkPalette), dark["scales"])
    assertEquals("#2B2D30", dark.at("theme", "plot_background", "fill"))
    assertEquals("#6F737A", dark.at("theme", "axis_text", "color"))
    assertEquals("#393B40", dark.at("theme", "panel_grid", "color"))
  }
}
