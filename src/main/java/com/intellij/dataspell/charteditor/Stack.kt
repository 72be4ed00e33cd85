package com.intellij.dataspell.charteditor

/**
 * Lowercase constant names are kept as written; `zero` is written into specs as text, while `none`
 * turns stacking off with a null.
 */
enum class Stack {
  /**
   * Only BAR and AREA charts write the stack.
   */
  none, zero
}
