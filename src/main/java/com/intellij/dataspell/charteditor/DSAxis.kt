/*
 * The two chart axes; the options panel passes one of them to each axis group.
 */
package com.intellij.dataspell.charteditor

enum class DSAxis {
  X, Y
}
