package com.intellij.dataspell.charteditor

/**
 * Lowercase constant names are kept as written; they are written into specs as text.
 */
enum class Aggregation {
  /**
   * Renaming a constant changes the aggregate text written into specs.
   */
  none, count, mean
}
