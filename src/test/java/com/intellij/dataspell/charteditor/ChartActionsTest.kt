/*
 * Tests the chart actions end to end. One test drives the options panel's More actions menu and
 * reads the copied JSON back from the platform clipboard. Another checks that the copy action is
 * hidden and leaves the clipboard untouched when there is no spec. The export test replaces the
 * file chooser factory, so the save dialog returns a file, null, or a path in a folder that does
 * not exist. It then checks the written SVG, that nothing was written, and the failure
 * notification that was logged.
 */
package com.intellij.dataspell.charteditor

import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.runComposeUiTest
import com.intellij.dataspell.charteditor.actions.CopyVegaJsonAction
import com.intellij.dataspell.charteditor.actions.ExportChartToSvgAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.DataKey
import com.intellij.openapi.actionSystem.DefaultActionGroup
import com.intellij.openapi.actionSystem.Presentation
import com.intellij.openapi.actionSystem.ex.ActionUtil
import com.intellij.openapi.fileChooser.FileChooserFactory
import com.intellij.openapi.fileChooser.FileSaverDescriptor
import com.intellij.openapi.fileChooser.FileSaverDialog
import com.intellij.openapi.ide.CopyPasteManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFileWrapper
import java.awt.datatransfer.DataFlavor
import java.awt.datatransfer.StringSelection
import java.io.File
import java.nio.file.Files
import java.util.logging.Handler
import java.util.logging.LogRecord
import java.util.logging.Logger
import javax.swing.JPanel
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertTrue
import org.jetbrains.letsPlot.core.spec.vegalite.VegaConfig

@OptIn(ExperimentalTestApi::class)
class ChartActionsTest {
  /**
   * Reads the clipboard as plain text; the cast throws if the clipboard holds anything else.
   */
  private fun clipboard() = CopyPasteManager.getInstance().contents.getTransferData(DataFlavor.stringFlavor) as String

  @Test
  fun `the options panel copies the editor's Vega-Lite JSON`() = runComposeUiTest {
    // The editor built through onEdt is provided as LocalSwingHost, so the menu's action is
    // invoked with it as its component.
    val editor = onEdt { DSChartEditor(salesChart, null) }
    val config = DSChartEditorConfig(moreActions = DefaultActionGroup(CopyVegaJsonAction()))
    setContent {
      CompositionLocalProvider(LocalSwingHost provides editor) { ComposePanel(salesChart, config, {}, {}) }
    }
    // Menu entries are found by their English bundle texts, so renaming those texts breaks the
    // test.
    onNodeWithText("More actions").performClick()
    onNodeWithText("Copy Vega-Lite JSON").performClick()
    val json = clipboard()
    // The literal looks for total\\ sales in the JSON text, meaning the field name carries a
    // backslash before the space, while the titles use the plain column names.
    assertTrue("\"field\": \"total\\\\ sales\"" in json, json)
    assertTrue("\"title\": \"Mean of total sales\"" in json, json)
    assertTrue("\"title\": \"Region\"" in json, json)
  }

  @Test
  fun `without a spec the copy action is hidden and copies nothing`() {
    // The clipboard is seeded first, so any copy would show up as a change.
    CopyPasteManager.getInstance().setContents(StringSelection("before"))
    val action = CopyVegaJsonAction()
    // An empty data context gives the action no spec, which is the case under test.
    val event = AnActionEvent(context(), Presentation(), CHART_EDITOR_OPTIONS_PLACE)
    action.update(event)
    assertFalse(event.presentation.isEnabledAndVisible)
    // Invoking through ActionUtil with a bare panel supplies no spec either; the clipboard must
    // still read before.
    ActionUtil.invokeAction(action, JPanel(), CHART_EDITOR_OPTIONS_PLACE, null, null)
    assertEquals("before", clipboard())
  }

  /**
   * A DataContext that answers only the given keys and returns null for any other key.
   */
  private fun context(vararg data: Pair<DataKey<*>, Any>) = object : DataContext {
    @Suppress("UNCHECKED_CAST")
    override fun <T> getData(key: DataKey<T>): T? = data.toMap()[key] as T?
  }

  private fun export(target: File?) {
    // The replaced factory's dialog returns the target without showing any UI; a null target
    // behaves like a cancelled dialog.
    FileChooserFactory.setInstance(object : FileChooserFactory() {
      override fun createSaveFileDialog(descriptor: FileSaverDescriptor, project: Project) =
        FileSaverDialog { _, _ -> target?.let { VirtualFileWrapper(it) } }
    })
    // The action gets the sample chart's spec converted to Lets-Plot the way DSChart converts it,
    // but without the theme.
    val spec = VegaConfig.toLetsPlotSpec(salesChart.vegaSpec.toMutableMap())
    val event = AnActionEvent(context(CommonDataKeys.PROJECT to Project(), CHART_EDITOR_LETSPLOT_SPEC to spec), Presentation(), CHART_EDITOR_OPTIONS_PLACE)
    ExportChartToSvgAction().actionPerformed(event)
  }

  @Test
  fun `the chart is exported to the SVG file the dialog gives`() {
    val dir = Files.createTempDirectory("export").toFile()
    val target = File(dir, "chart.svg")
    export(target)
    val svg = target.readText()
    // The file must be SVG text that includes a description naming the mark and both field names.
    assertTrue(svg.startsWith("<svg") && "bar (x: region, y: total sales)" in svg, svg)

    target.delete()
    // After the file is deleted, a null answer from the dialog must not write it again.
    export(null)
    assertFalse(target.exists())

    val messages = mutableListOf<String>()
    val handler = object : Handler() {
      override fun publish(record: LogRecord) { messages += record.message }
      override fun flush() {}
      override fun close() {}
    }
    // A handler on the notification logger collects the logged texts so the failure message can be
    // checked.
    Logger.getLogger("com.intellij.notification.Notification").addHandler(handler)
    // A folder that does not exist makes the write fail; the logged notification must report the
    // failure and offer Open Folder.
    export(File(dir, "missing/chart.svg"))
    assertTrue(messages.any { "Failed to export SVG" in it && "Open Folder" in it }, "$messages")
  }
}
