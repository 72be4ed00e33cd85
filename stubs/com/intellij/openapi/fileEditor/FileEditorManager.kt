// Stand-in for the IDE platform: opens files in editors, each shown in its own window unless the JVM is headless.
package com.intellij.openapi.fileEditor

import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.DataSink
import com.intellij.openapi.actionSystem.UiDataProvider
import com.intellij.openapi.application.EDT
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import java.awt.BorderLayout
import java.awt.GraphicsEnvironment
import java.awt.event.WindowAdapter
import java.awt.event.WindowEvent
import javax.swing.JFrame
import javax.swing.JPanel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * Keeps each file's editors in memory and shows each new editor in its own window sized 1200 by
 * 760, unlike the IDE, where FileEditorManager is an abstract project service that opens editors
 * as tabs in the project window and picks providers from registered extensions rather than from a
 * user data key.
 */
class FileEditorManager private constructor(private val project: Project) {
  private val editors = LinkedHashMap<VirtualFile, MutableList<Pair<String, FileEditor>>>()
  private val selectedTypeIds = HashMap<VirtualFile, String>()

  /**
   * Opens the file with the provider put on it under [FileEditorProvider.KEY]. An async provider
   * creates its editor in a coroutine started on the EDT, in a scope cancelled when the editor closes.
   */
  fun openFile(file: VirtualFile, focusEditor: Boolean) {
    val provider = file.getUserData(FileEditorProvider.KEY) ?: return
    if (!provider.accept(project, file)) return
    if (provider is AsyncFileEditorProvider) {
      val scope = CoroutineScope(SupervisorJob() + Dispatchers.EDT)
      scope.launch {
        opened(file, provider.editorTypeId, provider.createFileEditor(project, file, null, scope), scope)
      }
    }
    else {
      opened(file, provider.editorTypeId, provider.createEditor(project, file), null)
    }
  }

  fun setSelectedEditor(file: VirtualFile, fileEditorProviderId: String) {
    selectedTypeIds[file] = fileEditorProviderId
  }

  val openFiles: List<VirtualFile>
    get() = editors.filterValues { it.isNotEmpty() }.keys.toList()

  fun getSelectedEditor(file: VirtualFile): FileEditor? {
    val fileEditors = editors[file].orEmpty()
    return (fileEditors.firstOrNull { it.first == selectedTypeIds[file] } ?: fileEditors.firstOrNull())?.second
  }

  private fun opened(file: VirtualFile, typeId: String, editor: FileEditor, scope: CoroutineScope?) {
    editors.getOrPut(file) { mutableListOf() }.add(typeId to editor)
    if (GraphicsEnvironment.isHeadless()) return
    val content = object : JPanel(BorderLayout()), UiDataProvider {
      override fun uiDataSnapshot(sink: DataSink) {
        sink[CommonDataKeys.PROJECT] = project
      }
    }
    content.add(editor.component, BorderLayout.CENTER)
    val window = JFrame(file.name)
    window.contentPane = content
    window.defaultCloseOperation = JFrame.DISPOSE_ON_CLOSE
    window.addWindowListener(object : WindowAdapter() {
      override fun windowClosed(e: WindowEvent) {
        editors[file]?.removeIf { it.second === editor }
        scope?.cancel()
        editor.dispose()
      }
    })
    window.setSize(1200, 760)
    window.setLocationRelativeTo(null)
    window.isVisible = true
  }

  companion object {
    private val managers = HashMap<Project, FileEditorManager>()

    @JvmStatic
    fun getInstance(project: Project): FileEditorManager = synchronized(managers) {
      managers.getOrPut(project) { FileEditorManager(project) }
    }
  }
}
