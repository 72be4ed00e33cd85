// Stand-in for the host's data frame: its table of named columns.
package com.intellij.charts.dataframe

class DataFrame(val columns: List<Column>) {
  val rowsCount: Int
    get() = columns.maxOfOrNull { it.size } ?: 0

  class Column(val name: String, private val values: List<Any?>) {
    val size: Int
      get() = values.size

    /** Null for an empty cell. */
    fun get(rowIndex: Int): Any? = values.getOrNull(rowIndex)
  }
}
