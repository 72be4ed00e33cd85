package com.intellij.dataspell.charteditor

import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.OffsetDateTime
import java.time.temporal.TemporalAccessor
import java.util.Date
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.longOrNull

private const val VEGA_LITE_SCHEMA = "https://vega.github.io/schema/vega-lite/v5.json"

/**
 * Column that tells folded rows apart when an axis holds several fields.
 */
private const val SERIES_FIELD = "series"

/**
 * QUANTITATIVE when every non-null value is a number or a numeric string, TEMPORAL when every one is
 * a date or time (java.time, java.util.Date or an ISO-8601 string), NOMINAL otherwise and for a
 * column without values.
 */
fun inferVegaLiteType(values: List<Map<String, Any?>>, name: String): VegaLiteType {
  // Missing keys and null values are both left out before the type tests.
  val present = values.mapNotNull { it[name] }
  return when {
    present.isEmpty() -> VegaLiteType.NOMINAL
    // Numbers are tested before dates, so a column of numeric strings is always QUANTITATIVE.
    present.all { it is Number || (it is String && it.toDoubleOrNull() != null) } -> VegaLiteType.QUANTITATIVE
    present.all { isTemporal(it) } -> VegaLiteType.TEMPORAL
    else -> VegaLiteType.NOMINAL
  }
}

/**
 * The parsers are tried in turn, and any success makes the string temporal. Example: a date-only
 * string passes LocalDate::parse, while one with an offset needs OffsetDateTime or Instant.
 */
private val isoParsers: List<(String) -> Any> = listOf(LocalDate::parse, LocalDateTime::parse, OffsetDateTime::parse, Instant::parse)

private fun isTemporal(value: Any): Boolean = when (value) {
  is TemporalAccessor, is Date -> true
  is String -> isoParsers.any { parse -> runCatching { parse(value) }.isSuccess }
  else -> false
}

/**
 * Builds the Vega-Lite v5 spec of the chart's entity over its rows. Several fields on one axis are
 * folded into one value column, coloured by the field each row came from; several faceting fields
 * on one side facet by their joined values.
 */
fun entityToVegaLite(chartData: DSChartData): JsonObject {
  val (entity, columns, data) = chartData
  fun name(index: Int) = columns[index].name
  // fold and join reassign rows, so each later step works on the rows the earlier ones added.
  var rows = data

  fun fold(fields: List<String>): String? {
    // With zero or one field there is no folding; the single field, or null, is used directly.
    if (fields.size < 2) return fields.firstOrNull()
    val valueField = fields.joinToString(", ")
    // Example: fields a and b turn each row into two rows. The "a, b" key holds that row's a or b,
    // and series holds "a" or "b". A second fold appends, giving series like "a / x".
    rows = rows.flatMap { row ->
      fields.map { field ->
        row + mapOf(valueField to row[field], SERIES_FIELD to listOfNotNull(row[SERIES_FIELD], field).joinToString(" / "))
      }
    }
    return valueField
  }

  fun join(fields: List<String>): String? {
    if (fields.size < 2) return fields.firstOrNull()
    val joinedField = fields.joinToString(" / ")
    // Null values are joined as empty text. Example: region "N" and year 5 give "N / 5".
    rows = rows.map { row -> row + (joinedField to fields.joinToString(" / ") { row[it]?.toString().orEmpty() }) }
    return joinedField
  }

  fun channel(field: String, type: VegaLiteType, vararg extra: Pair<String, JsonElement>) =
    JsonObject(mapOf("field" to JsonPrimitive(field), "type" to JsonPrimitive(type.name.lowercase())) + extra)

  fun aggregate(aggregation: Aggregation) =
    if (aggregation == Aggregation.none) emptyArray() else arrayOf("aggregate" to JsonPrimitive(aggregation.name))

  val encoding = LinkedHashMap<String, JsonElement>()
  // Facets are joined before the axes are folded, so every folded copy carries the joined facet
  // value.
  val facetColumn = join(entity.facetingXFields.map(::name))
  val facetRow = join(entity.facetingYFields.map(::name))
  if (entity.type == ChartType.PIE) {
    // An explicit theta wins. Otherwise the first y field is used with the chart's aggregation.
    val theta = entity.theta ?: entity.yColumns.firstOrNull()?.let { ChannelDef(it, entity.aggregation) }
    theta?.let { encoding["theta"] = channel(name(it.field), VegaLiteType.QUANTITATIVE, *aggregate(it.aggregation)) }
    (entity.colorColumn ?: entity.xColumns.firstOrNull())?.let { encoding["color"] = channel(name(it), columns[it].type) }
  }
  else {
    val x = fold(entity.xColumns.map(::name))
    val y = fold(entity.yColumns.map(::name))
    if (entity.type == ChartType.HISTOGRAM) {
      // Without an x field, a histogram gets no x or y encoding. With one, y is always the row
      // count, whatever the y fields.
      if (x != null) {
        encoding["x"] = channel(x, VegaLiteType.QUANTITATIVE, "bin" to JsonPrimitive(true))
        encoding["y"] = JsonObject(mapOf("aggregate" to JsonPrimitive(Aggregation.count.name), "type" to JsonPrimitive("quantitative")))
      }
    }
    else {
      val stack = if (entity.type == ChartType.BAR || entity.type == ChartType.AREA) {
        // For BAR and AREA the stack key is always written, even as an explicit null.
        arrayOf("stack" to if (entity.stack == Stack.none) JsonNull else JsonPrimitive(entity.stack.name))
      }
      else emptyArray()
      x?.let { encoding["x"] = channel(it, entity.xType) }
      y?.let { encoding["y"] = channel(it, entity.yType, *aggregate(entity.aggregation), *stack) }
    }
    // Folded series take the colour channel, and colorColumn is then ignored.
    if (entity.xColumns.size > 1 || entity.yColumns.size > 1) {
      encoding["color"] = channel(SERIES_FIELD, VegaLiteType.NOMINAL)
    }
    else entity.colorColumn?.let { encoding["color"] = channel(name(it), columns[it].type) }
  }
  facetColumn?.let { encoding["column"] = channel(it, VegaLiteType.NOMINAL) }
  facetRow?.let { encoding["row"] = channel(it, VegaLiteType.NOMINAL) }

  // Null cells are left out of each row's object rather than written as JSON null.
  val values = rows.map { row -> JsonObject(row.mapNotNull { (k, v) -> v?.let { k to jsonValue(it) } }.toMap()) }
  return JsonObject(mapOf(
    "\$schema" to JsonPrimitive(VEGA_LITE_SCHEMA),
    "data" to JsonObject(mapOf("values" to JsonArray(values))),
    "mark" to JsonPrimitive(markOf(entity.type)),
    "encoding" to JsonObject(encoding),
  ))
}

private fun markOf(type: ChartType): String = when (type) {
  ChartType.BAR, ChartType.HISTOGRAM -> "bar"
  ChartType.LINE -> "line"
  ChartType.SCATTER -> "point"
  ChartType.AREA -> "area"
  ChartType.PIE -> "arc"
  ChartType.HEATMAP -> "rect"
}

/**
 * Numbers and booleans stay as they are; dates are written as ISO-8601 strings, like java.time
 * values' own text.
 */
private fun jsonValue(value: Any): JsonElement = when (value) {
  is Number -> JsonPrimitive(value)
  is Boolean -> JsonPrimitive(value)
  is Date -> JsonPrimitive(Instant.ofEpochMilli(value.time).toString())
  else -> JsonPrimitive(value.toString())
}

/**
 * Nested maps and lists of strings, numbers (whole numbers as Long, others as Double), booleans and
 * null.
 */
fun convertJsonObject(json: JsonObject): Map<String, Any?> = json.mapValues { (_, v) -> convertJsonElement(v) }

private fun convertJsonElement(element: JsonElement): Any? = when (element) {
  is JsonObject -> convertJsonObject(element)
  is JsonArray -> element.map { convertJsonElement(it) }
  is JsonNull -> null
  is JsonPrimitive -> when {
    // Strings stay strings even when numeric. Other primitives try boolean, then Long, then
    // Double, so 3 gives a Long and 3.5 a Double.
    element.isString -> element.content
    else -> element.booleanOrNull ?: element.longOrNull ?: element.doubleOrNull
  }
}
