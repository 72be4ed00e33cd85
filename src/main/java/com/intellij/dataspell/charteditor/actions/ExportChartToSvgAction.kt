/*
 * Exports the Let's Plot spec from the data context to an SVG file that the user chooses.
 * actionPerformed stops silently if there is no project, no spec, or no chosen file. Otherwise it
 * builds and writes the SVG under a modal blocking progress, checking for cancellation before and
 * after the build. Cancellation is rethrown to the platform. Any other failure is logged and shown
 * as an error notification whose action reveals the target's folder.
 */
package com.intellij.dataspell.charteditor.actions

import com.intellij.dataspell.charteditor.CHART_EDITOR_LETSPLOT_SPEC
import com.intellij.dataspell.charteditor.ChartEditorBundle
import com.intellij.icons.AllIcons
import com.intellij.ide.actions.RevealFileAction
import com.intellij.notification.NotificationAction
import com.intellij.notification.NotificationGroupManager
import com.intellij.notification.NotificationType
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.fileLogger
import com.intellij.openapi.fileChooser.FileChooserFactory
import com.intellij.openapi.fileChooser.FileSaverDescriptor
import com.intellij.openapi.progress.Cancellation
import com.intellij.openapi.progress.ProcessCanceledException
import com.intellij.openapi.project.DumbAware
import com.intellij.platform.ide.progress.runWithModalProgressBlocking
import java.nio.file.Files
import org.jetbrains.letsPlot.commons.encoding.Png
import org.jetbrains.letsPlot.commons.encoding.RGBEncoder
import org.jetbrains.letsPlot.commons.values.Bitmap
import org.jetbrains.letsPlot.core.util.PlotSvgExportCommon

private val logger: Logger = fileLogger()

/**
 * Saves the active editor's chart as a `.svg` file. Reuses the
 * `CHART_EDITOR_LETSPLOT_SPEC` DataKey to collect the spec, runs Let's Plot's
 * SVG builder (with raster layers inlined as base64 PNG data URLs),
 * and shows an error notification with an "Open Folder" action on failure.
 */
class ExportChartToSvgAction : AnAction(
  ChartEditorBundle.message("action.export.svg.text"),
  null,
  AllIcons.Actions.Download,
), DumbAware {

  override fun actionPerformed(e: AnActionEvent) {
    val project = e.project ?: return
    val spec = CHART_EDITOR_LETSPLOT_SPEC.getData(e.dataContext) ?: return

    val descriptor = FileSaverDescriptor(
      ChartEditorBundle.message("dialog.title.save.chart.as.svg"),
      "",
      "svg",
    )
    // save returns null when the user dismisses the dialog, which ends the action before anything
    // is written; the cast picks the VirtualFile overload of save and passes no starting
    // directory.
    val target = FileChooserFactory.getInstance()
      .createSaveFileDialog(descriptor, project)
      .save(null as com.intellij.openapi.vfs.VirtualFile?, "chart.svg")
      ?: return

    runWithModalProgressBlocking(project, ChartEditorBundle.message("dialog.title.exporting.svg")) {
      try {
        // Checking here skips the build entirely if the progress was already cancelled.
        Cancellation.checkCancelled()
        // Raster layers are inlined as base64 PNG data URLs so the resulting SVG is self-contained.
        val encoder = object : RGBEncoder {
          override fun toDataUrl(bitmap: Bitmap): String = Png.encodeDataImage(bitmap)
        }
        // The SVG is built fully in memory before any write, so a failure here leaves the target
        // file untouched.
        val svg = PlotSvgExportCommon.buildSvgImageFromRawSpecs(
          spec,
          null,
          encoder,
          false,
          null,
        )
        // A cancel that arrives during the build stops the action here, before the file is
        // written.
        Cancellation.checkCancelled()
        Files.writeString(target.file.toPath(), svg, Charsets.UTF_8)
      }
      catch (pce: ProcessCanceledException) {
        // This catch must come before the Throwable one, or a cancellation would be logged and
        // reported as an export error.
        throw pce
      }
      catch (t: Throwable) {
        logger.warn("Failed to export SVG", t)
        NotificationGroupManager.getInstance()
          .getNotificationGroup("dataspell.chart.editor")
          .createNotification(
            ChartEditorBundle.message("notification.content.failed.to.export.svg", t.message),
            NotificationType.ERROR,
          )
          .addAction(
            NotificationAction.createSimpleExpiring(ChartEditorBundle.message("notification.content.open.folder")) {
              // If the target has no parent directory, clicking the action does nothing.
              target.file.parentFile?.toPath()?.let { RevealFileAction.openFile(it) }
            },
          )
          .notify(project)
      }
    }
  }
}
