package com.intellij.dataspell.charteditor

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import org.jetbrains.letsPlot.compose.PlotPanelRaw
import org.jetbrains.letsPlot.core.spec.vegalite.VegaConfig

/**
 * Draws the chart: the Vega-Lite spec turned into a themed Lets-Plot spec, reported each time it
 * changes.
 */
@Composable
fun DSChart(entity: DSChartEntity, vegaSpec: Map<String, Any?>, onLetsPlotSpecChanged: (Map<String, Any>) -> Unit) {
  // The conversion gets its own mutable copy of vegaSpec.
  val spec = VegaConfig.toLetsPlotSpec(vegaSpec.toMutableMap())
  applyTheme(entity, spec, entity.legendPosition.name, isEditorBackground = true)
  // This is keyed on spec, so the callback runs again only when the spec differs, not on every
  // recomposition.
  LaunchedEffect(spec) { onLetsPlotSpecChanged(spec) }
  PlotPanelRaw(spec, Modifier.fillMaxSize())
}
