/*
 * Turns a DataFrame into a header list plus one map per row, infers a Vega-Lite type for each
 * column, and picks a chart by trying fixed rules in order. suggestChartData runs type inference,
 * then chart choice, then builds the spec from an interim DSChartData. The statistics helpers read
 * a column through a sequence that skips nulls, and each stops after a bounded number of values.
 */
package com.intellij.dataspell.charteditor

import com.intellij.charts.dataframe.DataFrame

fun DataFrame.toDSChartValues(): Pair<List<String>, List<Map<String, Any?>>> {
  val rowCount = rowsCount
  val values: MutableList<Map<String, Any?>> = ArrayList(rowCount)
  val dfColumns = columns
  for (rowIndex in 0 until rowCount) {
    val m: MutableMap<String, Any?> = LinkedHashMap(dfColumns.size)
    for (col in dfColumns) {
      val v: Any? = col.get(rowIndex)
      // Null cells get no key, so a missing key and a null value read the same through row[name]
      // in the helpers below.
      if (v != null) m[col.name] = v
    }
    values.add(m)
  }
  val header = dfColumns.map { it.name }
  return header to values
}

/**
 * Suggests a chart configuration from header+values only.
 * Infers column kinds, picks a chart entity and builds the Vega-Lite spec for it.
 * @see entityToVegaLite
 */
fun suggestChartData(
  header: List<String>,
  values: List<Map<String, Any?>>,
): DSChartData {
  val kinds = suggestKindsFromValues(header, values)
  val entity = suggestEntity(header, values, kinds)
  val columns = kinds.map { k ->
    VegaLiteColumn(name = k.name, type = k.type)
  }
  // The spec is built from an interim DSChartData with an empty spec map; the returned one carries
  // the same entity, columns and values plus the converted spec.
  val jsonObject = entityToVegaLite(DSChartData(entity, columns, values, mutableMapOf()))
  val vegaSpec = convertJsonObject(jsonObject)
  return DSChartData(entity, columns, values, vegaSpec)
}

fun vegaLiteColumnsFromValues(
  header: List<String>,
  values: List<Map<String, Any?>>,
): List<VegaLiteColumn> =
  suggestKindsFromValues(header, values).map { VegaLiteColumn(it.name, it.type) }

/**
 * Each ColumnKind keeps its header position as index, which suggestEntity uses to look names back
 * up in header.
 */
private fun suggestKindsFromValues(header: List<String>, values: List<Map<String, Any?>>): List<ColumnKind> {
  return header.mapIndexed { i, name ->
    val inferred = inferVegaLiteType(values, name)
    ColumnKind(i, name, inferred)
  }
}

private fun suggestEntity(
  header: List<String>,
  values: List<Map<String, Any?>>,
  kinds: List<ColumnKind>,
): DSChartEntity {
  data class NumCol(val index: Int, val name: String, val variance: Double)
  // Sorting by sample variance, highest first, makes quantCols.first() the most varying column;
  // with variances 4.0 and 0.5, the 4.0 column leads.
  val quantCols = kinds.filter { it.type == VegaLiteType.QUANTITATIVE }
    .map { k -> NumCol(k.index, header[k.index], estimateVarianceNumeric(values, header[k.index])) }
    .sortedByDescending { it.variance }

  val temporal = kinds.firstOrNull { it.type == VegaLiteType.TEMPORAL }
  val ordinalNominal = kinds.firstOrNull {
    it.type == VegaLiteType.NOMINAL || it.type == VegaLiteType.ORDINAL
  }

  // Only the bar rule (at most 30 rows) and the pie rule (at most 20 rows) use this count.
  val rowCount = values.size

  // Bar: categorical/ordinal x + quantitative y, few rows
  if (ordinalNominal != null && quantCols.isNotEmpty() && rowCount <= 30) {
    return DSChartEntity(
      type = ChartType.BAR,
      xColumns = listOf(ordinalNominal.index),
      yColumns = listOf(quantCols.first().index),
      xType = VegaLiteType.NOMINAL,
      yType = VegaLiteType.QUANTITATIVE,
      aggregation = Aggregation.mean,
      stack = Stack.zero,
    )
  }
  // Line over time
  if (temporal != null && quantCols.isNotEmpty()) {
    return DSChartEntity(
      type = ChartType.LINE,
      xColumns = listOf(temporal.index),
      yColumns = listOf(quantCols.first().index),
      xType = VegaLiteType.TEMPORAL,
      yType = VegaLiteType.QUANTITATIVE,
      aggregation = Aggregation.mean,
      stack = Stack.none,
    )
  }
  // Line chart: quantitative with ordered X (e.g. numeric with positive trend)
  if (quantCols.size >= 2) {
    // An ordered column wins the x axis; y is the first other column in variance order.
    val ordered = quantCols.filter { isOrderedNumeric(values, header[it.index]) }
    if (ordered.isNotEmpty()) {
      val x = ordered.first()
      val y = quantCols.firstOrNull { it.index != x.index } ?: quantCols.first()
      return DSChartEntity(
        type = ChartType.LINE,
        xColumns = listOf(x.index),
        yColumns = listOf(y.index),
        xType = VegaLiteType.QUANTITATIVE,
        yType = VegaLiteType.QUANTITATIVE,
        aggregation = Aggregation.mean,
        stack = Stack.none,
      )
    }
  }
  // Line: ordinal/nominal x + quantitative y
  if (ordinalNominal != null && quantCols.isNotEmpty()) {
    return DSChartEntity(
      type = ChartType.LINE,
      xColumns = listOf(ordinalNominal.index),
      yColumns = listOf(quantCols.first().index),
      xType = VegaLiteType.NOMINAL,
      yType = VegaLiteType.QUANTITATIVE,
      aggregation = Aggregation.mean,
      stack = Stack.none,
    )
  }
  // Scatter: numeric x, numeric y
  if (quantCols.size >= 2) {
    // The highest-variance column goes on y and the second on x.
    val y = quantCols[0]
    val x = quantCols[1]
    return DSChartEntity(
      type = ChartType.SCATTER,
      xColumns = listOf(x.index),
      yColumns = listOf(y.index),
      xType = VegaLiteType.QUANTITATIVE,
      yType = VegaLiteType.QUANTITATIVE,
      aggregation = Aggregation.none,
      stack = Stack.none,
    )
  }
  // Pie: small row count + quantitative (and optionally small-cardinality column for label)
  if (rowCount <= 20 && quantCols.isNotEmpty()) {
    // Earlier rules already return for any nominal, ordinal or temporal column with a quantitative
    // one, and for two or more quantitative columns, so this is reached only with exactly one
    // quantitative column; the label column found below may be that same column.
    val q = quantCols.first()
    val smallQuantAsLabel = kinds.firstOrNull { k ->
      k.type == VegaLiteType.QUANTITATIVE && isSmallCardinality(values, header[k.index])
    }?.index
    return DSChartEntity(
      type = ChartType.PIE,
      stack = Stack.none,
      theta = ChannelDef(q.index, aggregation = Aggregation.mean),
      colorColumn = smallQuantAsLabel,
    )
  }
  // Histogram: single quantitative
  if (quantCols.size == 1) {
    // With one quantitative column this runs only when there are more than 20 rows, since the pie
    // rule took the rest.
    val q = quantCols.first()
    return DSChartEntity(
      type = ChartType.HISTOGRAM,
      xColumns = listOf(q.index),
      xType = VegaLiteType.QUANTITATIVE,
      aggregation = Aggregation.count,
      stack = Stack.none,
    )
  }
  // Every case with at least one quantitative column has already returned, so this default is
  // reached only when there is none.
  return DSChartEntity(type = ChartType.LINE)
}

// Streaming iterator over the non-null column values without materializing the whole column.
private fun columnValues(values: List<Map<String, Any?>>, name: String): Sequence<Any?> = sequence {
  for (row in values) {
    val v = row[name]
    if (v != null) yield(v)
  }
}

/**
 * Numeric strings are parsed, so "3.5" becomes 3.5; anything else gives null, which the callers
 * skip.
 */
private fun Any?.toDoubleValue(): Double? = when (this) {
  is Number -> this.toDouble()
  is String -> this.toDoubleOrNull()
  else -> null
}

private fun estimateVarianceNumeric(values: List<Map<String, Any?>>, colName: String): Double {
  // Welford's algorithm over a bounded prefix
  var n = 0
  var mean = 0.0
  var m2 = 0.0
  var count = 0
  for (v in columnValues(values, colName)) {
    val d = v.toDoubleValue() ?: continue
    n++
    val delta = d - mean
    mean += delta / n
    val delta2 = d - mean
    // For inputs 1 then 3: after 1, mean=1 and m2=0; after 3, delta=2, mean=2, delta2=1, so m2=2
    // and the sample variance is 2/1=2.
    m2 += delta * delta2
    if (++count >= 4096) break
  }
  // Fewer than two numeric values give 0.0.
  return if (n > 1) m2 / (n - 1) else 0.0
}

private fun isOrderedNumeric(values: List<Map<String, Any?>>, colName: String): Boolean {
  var last: Double? = null
  var ok = 0
  var total = 0
  var taken = 0
  for (v in columnValues(values, colName)) {
    val d = v.toDoubleValue() ?: continue
    // A string such as "NaN" parses to NaN, and NaN would fail every comparison, so it is dropped.
    if (d.isNaN()) continue
    last?.let {
      total++
      if (d >= it) ok++
    }
    last = d
    if (++taken >= 2048) break
  }
  // At least three consecutive pairs are needed, so at least four values; 1, 2, 2, 5 gives 3 of 3
  // non-decreasing pairs and passes.
  if (total < 3) return false
  return ok.toDouble() / total >= 0.9
}

private fun isSmallCardinality(values: List<Map<String, Any?>>, colName: String): Boolean {
  // Stop early once cardinality exceeds the threshold.
  val distinct = HashSet<Any>()
  var taken = 0
  for (row in values) {
    val v = row[colName] ?: continue
    distinct.add(v)
    // The loop stops as soon as a 13th distinct value is seen, which makes the result false.
    if (distinct.size > 12 || ++taken >= 1024) break
  }
  return distinct.size in 2..12
}
