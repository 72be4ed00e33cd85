/*
 * Drives the options panel through Compose UI tests and reads each resulting Vega-Lite spec back
 * as plain maps via convertJsonObject. The first test adds a second X field and then clears it,
 * adds a faceting field, and switches the chart type, checking the encoding after each step. The
 * second test checks that the split pane collapses and restores its divider, and that a group
 * hides and shows its body.
 */
package com.intellij.dataspell.charteditor

import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.runComposeUiTest
import com.intellij.dataspell.charteditor.widgets.CollapsibleGroup
import com.intellij.dataspell.charteditor.widgets.CollapsibleHorizontalSplit
import javax.swing.JPanel
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlinx.serialization.json.JsonObject
import org.jetbrains.jewel.ui.component.SplitLayoutState

@OptIn(ExperimentalTestApi::class)
class ChartOptionsTest {
  @Test
  fun `edits in the options panel give a new spec`() = runComposeUiTest {
    var vegaSpec: Map<String, Any?> = salesChart.vegaSpec
    setContent {
      // A bare JPanel is enough as host because this test runs no actions.
      CompositionLocalProvider(LocalSwingHost provides JPanel()) {
        ComposePanel(salesChart, DSChartEditorConfig(), { spec: JsonObject -> vegaSpec = convertJsonObject(spec) }, {})
      }
    }
    // Returns the field name of an encoding channel, or null when the spec has no such channel.
    fun channel(name: String) = ((vegaSpec["encoding"] as Map<*, *>)[name] as Map<*, *>?)?.get("field")

    // The first Choose field combo adds to X. With region already there, adding profit folds both
    // into one column named "region, profit" and colours by series.
    onAllNodesWithText("Choose field")[0].performClick()
    onNodeWithText("profit").performClick()
    waitForIdle()
    assertEquals("region, profit", channel("x"))
    assertEquals("series", channel("color"))

    // The second Clear button removes profit, and the single remaining field is used under its own
    // name again.
    onAllNodesWithContentDescription("Clear", useUnmergedTree = true)[1].performClick()
    waitForIdle()
    assertEquals("region", channel("x"))

    onNodeWithText("Horizontal").performClick()
    onNodeWithText("profit").performClick()
    waitForIdle()
    assertEquals("profit", channel("column"))

    onNodeWithText("Bar").performClick()
    onNodeWithText("Line").performClick()
    waitForIdle()
    assertEquals("line", vegaSpec["mark"])
  }

  @Test
  fun `panes and groups collapse and restore`() = runComposeUiTest {
    val state = SplitLayoutState(0.7f)
    setContent {
      CollapsibleHorizontalSplit(first = { BasicText("chart") }, second = { CollapsibleGroup("Options") { BasicText("body") } }, state = state)
    }
    // Collapsing moves the divider to 1, the end, and hides the second pane; expanding must bring
    // back the earlier 0.7.
    onNodeWithContentDescription("Collapse").performClick()
    waitForIdle()
    assertEquals(1f, state.dividerPosition)
    onNodeWithText("Options").assertDoesNotExist()

    onNodeWithContentDescription("Expand").performClick()
    waitForIdle()
    assertEquals(0.7f, state.dividerPosition)

    // Clicking the group's title toggles its body, which is checked both ways.
    onNodeWithText("Options").performClick()
    onNodeWithText("body").assertDoesNotExist()
    onNodeWithText("Options").performClick()
    onNodeWithText("body").assertExists()
  }
}
