/*
 * Opens chart virtual files in an editor that hides the default one and shows a DSChartEditor
 * component. createFileEditor checks a system property to decide whether the native Skiko library
 * is ready. If it is, createEditor builds the whole editor on the EDT. If not, a ChartFileEditor
 * wrapping a loading panel is returned at once, Skiko is loaded on an IO thread in the editor's
 * coroutine scope, and the chart is then added on the EDT. Both paths build the chart from the
 * file's chartData and its CHART_EDITOR_CONFIG_KEY user data.
 */
package com.intellij.dataspell.charteditor

import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.PathManager
import com.intellij.openapi.diagnostic.fileLogger
import com.intellij.openapi.editor.Document
import com.intellij.openapi.fileEditor.AsyncFileEditorProvider
import com.intellij.openapi.fileEditor.FileEditor
import com.intellij.openapi.fileEditor.FileEditorManagerKeys
import com.intellij.openapi.fileEditor.FileEditorPolicy
import com.intellij.openapi.project.DumbAware
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.LoadingDecorator
import com.intellij.openapi.vfs.VirtualFile
import java.awt.BorderLayout
import java.nio.file.Files
import java.nio.file.Paths
import javax.swing.JPanel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.jetbrains.skiko.Library

class ChartEditorProvider : AsyncFileEditorProvider, DumbAware {

  override fun accept(project: Project, file: VirtualFile) = file is ChartVirtualFile

  /**
   * Acceptance is a plain type check on the file, so no read action is needed.
   */
  override fun acceptRequiresReadAction() = false

  private fun isSkikoInitialized(): Boolean {
    return System.getProperty("skiko.library.path") != null
  }

  override suspend fun createFileEditor(
    project: Project,
    file: VirtualFile,
    document: Document?,
    editorCoroutineScope: CoroutineScope
  ): FileEditor {
    // The property is the only readiness signal, and loadSkiko sets it only when the bundled
    // folder exists, so otherwise later editors also take the loading path.
    if (isSkikoInitialized()) {
      return withContext(Dispatchers.EDT) {
        createEditor(project, file)
      }
    }

    val vf = file as ChartVirtualFile
    // Show a loading editor first, the chart is added once Skiko is loaded
    val (decorator, contentPanel, editor) = withContext(Dispatchers.EDT) {
      val contentPanel = JPanel(BorderLayout())
      // A zero delay lets the loading indicator appear at once.
      val decorator = LoadingDecorator(contentPanel, project, 0)
      val editor = ChartFileEditor(project, vf, decorator.component)
      editor.putUserData(FileEditorManagerKeys.DUMB_AWARE, true)
      decorator.startLoading(false)
      Triple(decorator, contentPanel, editor)
    }

    // Runs in the editor's scope after the loading editor has been returned, and Skiko must be
    // loaded before DSChartEditor is constructed.
    editorCoroutineScope.launch {
      withContext(Dispatchers.IO) {
        loadSkiko()
      }
      withContext(Dispatchers.EDT) {
        val chartComponent = DSChartEditor(vf.chartData, vf.getUserData(CHART_EDITOR_CONFIG_KEY))
        contentPanel.add(chartComponent, BorderLayout.CENTER)
        contentPanel.revalidate()
        contentPanel.repaint()
        // Until this line runs, this path does not set the editor's chartComponent.
        editor.chartComponent = chartComponent
        decorator.stopLoading()
      }
    }
    return editor
  }

  override fun createEditor(project: Project, file: VirtualFile): FileEditor {
    val vf = file as ChartVirtualFile
    val container = JPanel(BorderLayout())
    val chartEditor = DSChartEditor(vf.chartData, vf.getUserData(CHART_EDITOR_CONFIG_KEY))
    container.add(chartEditor, BorderLayout.CENTER)
    val fe = ChartFileEditor(project, vf, container)
    fe.putUserData(FileEditorManagerKeys.DUMB_AWARE, true)
    fe.chartComponent = chartEditor
    return fe
  }

  override fun getEditorTypeId() = EDITOR_TYPE_ID
  override fun getPolicy() = FileEditorPolicy.HIDE_DEFAULT_EDITOR

  companion object {
    const val EDITOR_TYPE_ID: String = "ChartEditor"
  }
}

private val logger = fileLogger()

/**
 * If no path is configured yet, points Skiko at the bundled native libraries under the IDE lib
 * folder, then loads the library; a path that is already set is left as it is.
 */
private fun loadSkiko() {
  if (System.getProperty("skiko.library.path") == null) {
    val libPath = PathManager.getLibPath()
    val bundledSkikoFolder = Paths.get(libPath).resolve("skiko-awt-runtime-all")
    if (Files.isDirectory(bundledSkikoFolder)) {
      System.setProperty("skiko.library.path", bundledSkikoFolder.toString())
      logger.info("Bundled Skiko initialized from: $bundledSkikoFolder")
    }
    else {
      logger.warn("Bundled Skiko not found/not readable, falling back to default")
    }
  }
  // Called even when the bundled folder is missing, which leaves Skiko to find its libraries by
  // its default means.
  Library.load()
}
