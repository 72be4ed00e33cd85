/*
 * Hosts a chart editor in a Swing panel that embeds Compose content: a chart canvas and an options
 * pane side by side in a collapsible split. When the user edits options, ComposePanel rebuilds the
 * Vega-Lite spec and reports it through callbacks. DSChartEditor stores the latest Vega-Lite and
 * Lets-Plot specs from those callbacks and exposes them to actions through data keys.
 * openChartEditor wraps the chart in a virtual file and opens it with a dedicated editor provider.
 */
package com.intellij.dataspell.charteditor

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.intellij.dataspell.charteditor.widgets.CollapsibleHorizontalSplit
import com.intellij.openapi.actionSystem.DataKey
import com.intellij.openapi.actionSystem.DataSink
import com.intellij.openapi.actionSystem.UiDataProvider
import com.intellij.openapi.editor.colors.EditorColorsManager
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.fileEditor.FileEditorProvider
import com.intellij.openapi.project.DumbAware
import com.intellij.openapi.util.Key
import com.intellij.openapi.util.registry.Registry
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.ui.components.JBPanel
import java.awt.BorderLayout
import javax.swing.JComponent
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import org.jetbrains.jewel.bridge.JewelComposePanel
import org.jetbrains.jewel.bridge.toComposeColor
import org.jetbrains.jewel.foundation.theme.JewelTheme
import org.jetbrains.jewel.ui.component.SplitLayoutState
import org.jetbrains.jewel.ui.component.styling.DividerStyle
import org.jetbrains.jewel.ui.component.styling.LocalGroupHeaderStyle
import org.jetbrains.jewel.ui.component.styling.LocalSimpleListItemStyleStyle
import org.jetbrains.jewel.ui.theme.dividerStyle

/**
 * Swing editor component; the Compose UI inside it writes spec updates back into this object's
 * fields.
 */
class DSChartEditor(
  private val chartData: DSChartData,
  private val config: DSChartEditorConfig?,
) : JBPanel<DSChartEditor>(), DumbAware, UiDataProvider {

  @Volatile
  private var latestVegaSpecJson: JsonObject = entityToVegaLite(chartData)

  /**
   * Empty until the chart canvas first reports a Lets-Plot spec.
   */
  @Volatile
  private var latestLetsPlotSpec: Map<String, Any> = linkedMapOf()

  init {
    layout = BorderLayout()
    // Matches the editor color scheme so no mismatched background shows around the Compose panel.
    background = EditorColorsManager.getInstance().globalScheme.defaultBackground

    val composePanel = JewelComposePanel(true) {
      CompositionLocalProvider {
        CompositionLocalProvider(
          LocalSimpleListItemStyleStyle provides DsListItemStyle(),
          LocalSwingHost provides this
        ) {
          // remember keeps the same callback instances across recompositions, so ComposePanel does
          // not get new lambdas each time.
          val onVegaSpecChange = remember(this) { { spec: JsonObject -> latestVegaSpecJson = spec } }
          val onLetsPlotSpecChange = remember(this) { { spec: Map<String, Any> -> latestLetsPlotSpec = spec } }
          ComposePanel(
            chartData = chartData,
            config = config ?: DSChartEditorConfig(),
            onVegaSpecChanged = onVegaSpecChange,
            onLetsPlotSpecChanged = onLetsPlotSpecChange,
          )
        }
      }
    }

    add(composePanel, BorderLayout.CENTER)
  }

  fun onEditorDispose() {
  }

  /**
   * Publishes whichever specs the callbacks last stored.
   */
  override fun uiDataSnapshot(sink: DataSink) {
    sink[CHART_EDITOR_VEGA_SPEC_JSON] = latestVegaSpecJson
    sink[CHART_EDITOR_LETSPLOT_SPEC] = latestLetsPlotSpec
  }
}


const val CHART_EDITOR_OPTIONS_PLACE: String = "ChartEditor.Options"
/**
 * Reading this without a provider fails at once with an error, so Compose code needing the Swing
 * host must run under a CompositionLocalProvider that sets it.
 */
internal val LocalSwingHost: ProvidableCompositionLocal<JComponent> = staticCompositionLocalOf {
  error("LocalSwingHost is not provided. Wrap your content with ProvideSwingHost(host).")
}

/**
 * Data key used by the editor to expose the current Vega-Lite specification of the chart as a
 * [kotlinx.serialization.json.JsonObject].
 */
val CHART_EDITOR_VEGA_SPEC_JSON: DataKey<JsonObject> = DataKey.create("dataspell.chart.editor.vegaSpecJson")

/**
 * Data key used by the editor to expose the current JetBrains Lets-Plot specification as a [Map].
 */
val CHART_EDITOR_LETSPLOT_SPEC: DataKey<Map<String, Any?>> = DataKey.create("dataspell.chart.editor.letsPlotSpec")

/**
 * Optional user data key that stores a [DSChartEditorConfig] for the associated [ChartVirtualFile].
 */
val CHART_EDITOR_CONFIG_KEY: Key<DSChartEditorConfig> = Key.create("dataspell.chart.editor.config")

/**
 * Shared Json instance configured for indented output.
 */
private val prettyPrint = Json {
  prettyPrint = true
}

fun prettyPrint(jsonSpec: JsonElement): String =
  prettyPrint.encodeToString(JsonElement.serializer(), jsonSpec)

/**
 * Opens a chart editor in DataSpell, containing the chart defined by [chartData] over the original data file [sourceFile].
 */
fun openChartEditor(chartData: DSChartData, sourceFile: VirtualFile, editorManager: FileEditorManager, config: DSChartEditorConfig? = null, filename: String = sourceFile.name) {
  // A provider is attached as user data only for the open and select calls below.
  val vf = ChartVirtualFile(chartData, sourceFile, filename)
  val provider = ChartEditorProvider()
  if (config != null) {
    vf.putUserData(CHART_EDITOR_CONFIG_KEY, config)
  }
  // The finally block clears this key even if openFile or setSelectedEditor throws, so the
  // provider does not stay attached to the file.
  vf.putUserData(FileEditorProvider.KEY, provider)
  try {
    editorManager.openFile(vf, true)
    editorManager.setSelectedEditor(vf, provider.editorTypeId)
  }
  finally {
    vf.putUserData(FileEditorProvider.KEY, null)
  }
}

/**
 * Whether the chart editor feature is enabled via the registry flag.
 */
fun isFeatureEnabled(): Boolean {
  // Off unless the registry flag is set.
  return Registry.`is`("dataspell.chart.editor.enabled", false)
}

@Composable
internal fun ComposePanel(
  chartData: DSChartData,
  config: DSChartEditorConfig,
  onVegaSpecChanged: (JsonObject) -> Unit,
  onLetsPlotSpecChanged: (Map<String, Any>) -> Unit,
) {
  // Destructures the data class by position: entity, columns, values, Vega spec.
  val (initialEntity, columns, values, initialVegaSpec) = chartData
  // rememberSaveable keeps the edited entity and spec across recomposition and saved-state
  // restore, instead of resetting them to the initial values.
  var chartEntity by rememberSaveable { mutableStateOf(initialEntity) }
  var vegaSpec by rememberSaveable { mutableStateOf(initialVegaSpec) }
  // The first pane starts at 70% of the width.
  val splitState = rememberSaveable { SplitLayoutState(0.7f) }
  Column(
    modifier = Modifier.fillMaxSize(),
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.Start
  ) {
    // The options pane updates chartEntity; its callback rebuilds the Vega-Lite spec from the new
    // entity, stores a converted copy in vegaSpec for the canvas to render, and passes the
    // unconverted JsonObject to onVegaSpecChanged.
    CollapsibleHorizontalSplit(
      first = {
        // Chart canvas
        DSChart(chartEntity, vegaSpec, { onLetsPlotSpecChanged(it) })
      },
      second = {
        // Chart options panel
        DSChartOptions(
          columns = columns,
          initialChartSpec = chartEntity,
          onChartSpecChanged = { newChartEntity ->
            chartEntity = newChartEntity
            // Update vegaSpec based on new chartEntity
            val vegaLiteSpec = entityToVegaLite(DSChartData(chartEntity, columns, values, vegaSpec))
            vegaSpec = convertJsonObject(vegaLiteSpec)
            onVegaSpecChanged(vegaLiteSpec)
          },
          config = config
        )
      },
      modifier = Modifier.weight(1f).fillMaxWidth(),
      dividerStyle = DividerStyle(LocalGroupHeaderStyle.current.colors.divider, JewelTheme.dividerStyle.metrics),
      firstPaneMinWidth = 200.dp,
      secondPaneMinWidth = 200.dp,
      state = splitState
    )
  }
}

/**
 * Default background of the global editor color scheme as a Compose color.
 */
fun editorBackground(): Color =
  EditorColorsManager.getInstance().globalScheme.defaultBackground.toComposeColor()
