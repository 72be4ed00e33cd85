/*
 * Wraps a ready-made Swing component as the IDE file editor of a chart file. The chart editor is
 * attached afterwards through chartComponent, and dispose is passed on to it only if one was
 * attached.
 */
package com.intellij.dataspell.charteditor

import com.intellij.openapi.fileEditor.FileEditor
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.UserDataHolderBase
import com.intellij.openapi.vfs.VirtualFile
import javax.swing.JComponent

/**
 * The editor of a [ChartVirtualFile]; [chartComponent] is set once the chart editor exists.
 */
internal class ChartFileEditor(
  private val project: Project,
  private val file: ChartVirtualFile,
  private val component: JComponent,
) : UserDataHolderBase(), FileEditor {

  var chartComponent: DSChartEditor? = null

  override fun getComponent(): JComponent = component

  override fun getFile(): VirtualFile = file

  override fun dispose() {
    // If the editor is disposed before a chart editor is attached, the null check skips the call.
    chartComponent?.onEditorDispose()
  }
}
