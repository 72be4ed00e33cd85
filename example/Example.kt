/*
 * Runs the chart editor as a standalone program. main reads a CSV into a DataFrame through readCsv
 * and cell, checks the feature flag, turns the frame into header and row values, asks for a
 * suggested chart and opens it on the Swing event thread. The file is read twice: once parsed into
 * the frame, and once as raw text for the light virtual file the editor is opened with.
 */
package com.intellij.dataspell.charteditor.example

import com.intellij.charts.dataframe.DataFrame
import com.intellij.dataspell.charteditor.DSChartEditorConfig
import com.intellij.dataspell.charteditor.actions.CopyVegaJsonAction
import com.intellij.dataspell.charteditor.actions.ExportChartToSvgAction
import com.intellij.dataspell.charteditor.isFeatureEnabled
import com.intellij.dataspell.charteditor.openChartEditor
import com.intellij.dataspell.charteditor.suggestChartData
import com.intellij.dataspell.charteditor.toDSChartValues
import com.intellij.openapi.actionSystem.DefaultActionGroup
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.project.Project
import com.intellij.testFramework.LightVirtualFile
import java.nio.file.Files
import java.nio.file.Path
import javax.swing.SwingUtilities
import kotlin.system.exitProcess

/**
 * Does the host's part: reads a CSV (the argument, else the sample beside this file) into the host's
 * data frame and opens the suggested chart in the chart editor.
 */
fun main(args: Array<String>) {
  val csv = Path.of(args.firstOrNull() ?: "example/sample.csv")
  val frame = readCsv(csv)
  // The flag is checked only after the CSV is parsed, so a missing or unreadable file fails before
  // the flag message can print.
  if (!isFeatureEnabled()) {
    println("The chart editor is off; -Ddataspell.chart.editor.enabled=true turns it on.")
    exitProcess(1)
  }
  val (header, values) = frame.toDSChartValues()
  val chartData = suggestChartData(header, values)
  // Opening the editor creates Swing components, so it is queued onto the event dispatch thread
  // instead of running on the main thread.
  SwingUtilities.invokeLater {
    openChartEditor(
      chartData,
      LightVirtualFile(csv.fileName.toString(), null, Files.readString(csv)),
      FileEditorManager.getInstance(Project()),
      DSChartEditorConfig(primaryAction = ExportChartToSvgAction(), moreActions = DefaultActionGroup(CopyVegaJsonAction())),
    )
  }
}

/**
 * Numbers become numbers and empty cells null; other cells stay text.
 */
private fun readCsv(path: Path): DataFrame {
  // Blank lines are dropped before the header is taken, so a leading blank line never becomes the
  // header; an empty file makes first() throw.
  val lines = Files.readAllLines(path).filter { it.isNotBlank() }
  val header = lines.first().split(",").map { it.trim() }
  // Cells are split on every comma, with no quote handling; a row shorter than the header gets
  // null for its missing cells through getOrNull.
  val rows = lines.drop(1).map { it.split(",") }
  return DataFrame(header.mapIndexed { i, name -> DataFrame.Column(name, rows.map { cell(it.getOrNull(i)) }) })
}

private fun cell(text: String?): Any? {
  val value = text?.trim().orEmpty()
  // Long is tried before Double, so "3" becomes 3L, "3.5" becomes 3.5 and "abc" stays a String.
  return if (value.isEmpty()) null else value.toLongOrNull() ?: value.toDoubleOrNull() ?: value
}
