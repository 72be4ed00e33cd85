/*
 * Defines one shared file type for in-memory chart files. It is named DSChart, has no extension or
 * icon and reports itself as binary. The private constructor leaves getInstance as the only way to
 * obtain it.
 */
package com.intellij.dataspell.charteditor

import com.intellij.openapi.fileTypes.FileType
import javax.swing.Icon

/**
 * The type of the in-memory files that chart editors open.
 */
class ChartFileType private constructor() : FileType {
  override fun getName(): String = "DSChart"

  override fun getDescription(): String = ChartEditorBundle.message("filetype.chart.description")

  override fun getDefaultExtension(): String = ""

  override fun getIcon(): Icon? = null

  override fun isBinary(): Boolean = true

  companion object {
    private val INSTANCE = ChartFileType()

    @JvmStatic
    fun getInstance(): ChartFileType = INSTANCE
  }
}
