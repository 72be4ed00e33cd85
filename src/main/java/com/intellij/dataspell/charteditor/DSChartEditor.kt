package com.intellij.dataspell.charteditor

import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import com.intellij.openapi.actionSystem.DataSink
import com.intellij.openapi.actionSystem.UiDataProvider
import com.intellij.openapi.editor.colors.EditorColorsManager
import com.intellij.openapi.project.DumbAware
import com.intellij.ui.components.JBPanel
import java.awt.BorderLayout
import kotlinx.serialization.json.JsonObject
import org.jetbrains.jewel.bridge.JewelComposePanel
import org.jetbrains.jewel.ui.component.styling.LocalSimpleListItemStyleStyle

class DSChartEditor(
  private val chartData: DSChartData,
  private val config: DSChartEditorConfig?,
) : JBPanel<DSChartEditor>(), DumbAware, UiDataProvider {

  @Volatile
  private var latestVegaSpecJson: JsonObject = entityToVegaLite(chartData)

  /**
   * Empty until the Lets-Plot view reports a spec.
   */
  @Volatile
  private var latestLetsPlotSpec: Map<String, Any> = linkedMapOf()

  init {
    layout = BorderLayout()
    background = EditorColorsManager.getInstance().globalScheme.defaultBackground

    val composePanel = JewelComposePanel(true) {
      CompositionLocalProvider {
        CompositionLocalProvider(
          LocalSimpleListItemStyleStyle provides DsListItemStyle(),
          localSwingHost provides this
        ) {
          // Remembered so recomposition passes the same lambda instance and ComposePanel sees an
          // unchanged callback.
          val onVegaSpecChange = remember(this) { { spec: JsonObject -> latestVegaSpecJson = spec } }
          val onLetsPlotSpecChange = remember(this) { { spec: Map<String, Any> -> latestLetsPlotSpec = spec } }
          ComposePanel(
            chartData = chartData,
            config = config,
            onVegaSpecChange = onVegaSpecChange,
            onLetsPlotSpecChange = onLetsPlotSpecChange,
          )
        }
      }
    }

    add(composePanel, BorderLayout.CENTER)
  }

  fun onEditorDispose() {
  }

  override fun uiDataSnapshot(sink: DataSink) {
    // Each snapshot publishes whatever spec was last stored.
    sink[CHART_EDITOR_VEGA_SPEC_JSON] = latestVegaSpecJson
    sink[CHART_EDITOR_LETSPLOT_SPEC] = latestLetsPlotSpec
  }
}
