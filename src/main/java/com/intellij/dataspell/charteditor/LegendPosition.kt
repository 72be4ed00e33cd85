/*
 * Lists where a chart legend can go, with none to hide it.
 */
package com.intellij.dataspell.charteditor

enum class LegendPosition {
  none, left, right, top, bottom, inside
}
