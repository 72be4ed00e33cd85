package com.intellij.dataspell.charteditor

/**
 * Vega-Lite field types; the spec holds their names in lower case.
 */
enum class VegaLiteType {
  /**
   * Renaming a constant changes the type text written into specs.
   */
  QUANTITATIVE, TEMPORAL, NOMINAL, ORDINAL
}
