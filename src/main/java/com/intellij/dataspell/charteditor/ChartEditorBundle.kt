/*
 * Looks up the editor's localized texts by key in the messages.ChartEditorBundle bundle and fills
 * in any parameters.
 */
package com.intellij.dataspell.charteditor

import com.intellij.DynamicBundle

private const val BUNDLE = "messages.ChartEditorBundle"

object ChartEditorBundle : DynamicBundle(BUNDLE) {
  fun message(key: String, vararg params: Any?): String = getMessage(key, *params)
}
