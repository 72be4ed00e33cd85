package com.intellij.dataspell.charteditor

import com.intellij.openapi.actionSystem.ActionGroup
import com.intellij.openapi.actionSystem.AnAction

/**
 * Optional configuration for [DSChartEditor].
 *
 * ```kotlin
 * DSChartEditor(chartData, DSChartEditorConfig(
 *   primaryAction = myScaleSweepAction,
 *   moreActions = myActionGroup,
 * ))
 * ```
 */
data class DSChartEditorConfig(
  val primaryAction: AnAction? = null,

  val moreActions: ActionGroup? = null,

  val actionPlace: String = CHART_EDITOR_OPTIONS_PLACE,
)
