package com.intellij.dataspell.charteditor.actions

import com.intellij.dataspell.charteditor.CHART_EDITOR_VEGA_SPEC_JSON
import com.intellij.dataspell.charteditor.ChartEditorBundle
import com.intellij.dataspell.charteditor.prettyPrint
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.fileLogger
import com.intellij.openapi.ide.CopyPasteManager
import com.intellij.openapi.project.DumbAwareAction
import java.awt.datatransfer.StringSelection
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/**
 * Copies the active editor's Vega spec JSON to the system clipboard, escaping the column
 * field references and adding default axis titles.
 */
class CopyVegaJsonAction : DumbAwareAction(ChartEditorBundle.message("action.copy.json.text")) {

  /**
   * Runs on a background thread, since update only reads the data context.
   */
  override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.BGT

  override fun update(e: AnActionEvent) {
    val specJson = CHART_EDITOR_VEGA_SPEC_JSON.getData(e.dataContext)
    // Hidden as well as disabled when the spec is missing or empty.
    e.presentation.isEnabledAndVisible = specJson != null && specJson.isNotEmpty()
  }

  override fun actionPerformed(e: AnActionEvent) {
    val specJson = CHART_EDITOR_VEGA_SPEC_JSON.getData(e.dataContext)
    // Checked again here, because the data context is read a second time; an empty spec is logged
    // and nothing is copied.
    if (specJson == null || specJson.isEmpty()) {
      logger.warn("No Vega spec JSON found in DataContext")
      return
    }
    // Escaping runs first and addAxisTitles strips the escapes again for the label, so a field
    // `total\ sales` gets the title "Total sales".
    val text = prettyPrint(addAxisTitles(escapeVegaLiteFieldReferences(specJson)))
    CopyPasteManager.getInstance().setContents(StringSelection(text))
  }
}

private val logger: Logger = fileLogger()

private val AXIS_CHANNELS = setOf("x", "y", "x2", "y2")

/**
 * Recursively escape Vega-Lite field references so that dotted names and names containing
 * spaces stay intact.
 */
private fun escapeVegaLiteFieldReferences(root: JsonElement): JsonElement = when (root) {
  is JsonObject -> JsonObject(
    root.entries.associate { (k, v) ->
      k to if (k == "field" && v is JsonPrimitive && v.isString) {
        // Only string values under a "field" key are escaped, at any depth; other values are
        // walked recursively.
        JsonPrimitive(escapeVegaField(v.content))
      }
      else {
        escapeVegaLiteFieldReferences(v)
      }
    },
  )

  is JsonArray -> JsonArray(root.map { escapeVegaLiteFieldReferences(it) })
  else -> root
}

/**
 * Escape `.` and ` ` characters in a Vega field reference, but only if they aren't already
 * escaped. Walks backward from the character to count consecutive backslashes:
 * an odd count means the character is escaped, an even count means it isn't.
 */
private fun escapeVegaField(value: String): String {
  if (value.isEmpty()) return value
  val out = StringBuilder(value.length + 8)
  for ((i, ch) in value.withIndex()) {
    when (ch) {
      '.', ' ' -> {
        var bsCount = 0
        var j = i - 1
        // In `a\.b` one backslash precedes the dot (odd), so it is kept as is; in `a\\.b` there
        // are two (even), so a backslash is added, giving `a\\\.b`.
        while (j >= 0 && value[j] == '\\') {
          bsCount++
          j--
        }
        val alreadyEscaped = bsCount % 2 == 1
        if (!alreadyEscaped) out.append('\\')
        out.append(ch)
      }

      else -> out.append(ch)
    }
  }
  return out.toString()
}

/**
 * Walk the spec and add a default `title` to each x/y/x2/y2 channel definition that has a
 * `field` but no explicit `title`. The resulting title is the field name with optional
 * external aggregation applied:
 *   field="price",  no agg            → title="Price"
 *   field="price",  aggregate="mean"  → title="Mean of price"
 * The first character is uppercased for display.
 */
private fun addAxisTitles(root: JsonElement): JsonElement = when (root) {
  is JsonObject -> JsonObject(
    root.entries.associate { (k, v) ->
      k to if (k == "encoding" && v is JsonObject) {
        // A non-object "encoding" value falls through to the generic walk below.
        processEncodingForAxisTitles(v)
      }
      else {
        addAxisTitles(v)
      }
    },
  )

  is JsonArray -> JsonArray(root.map { addAxisTitles(it) })
  else -> root
}

private fun processEncodingForAxisTitles(encoding: JsonObject): JsonObject = JsonObject(
  encoding.entries.associate { (channel, def) ->
    channel to if (channel in AXIS_CHANNELS && def is JsonObject) {
      // Axis channel definitions are not walked any further after the title is added.
      addTitleToChannel(def)
    }
    else {
      // Other channels are still walked, so nested encodings inside them are reached.
      addAxisTitles(def)
    }
  },
)

private fun addTitleToChannel(channelDef: JsonObject): JsonObject {
  // An explicit JSON null title is a JsonNull element, not Kotlin null, so it also counts as
  // present.
  if (channelDef["title"] != null) return channelDef
  val fieldValue = (channelDef["field"] as? JsonPrimitive)?.takeIf { it.isString }?.content
  // A non-string or empty field leaves the definition unchanged.
  if (fieldValue.isNullOrEmpty()) return channelDef
  val fieldLabel = unescapeVegaFieldForLabel(fieldValue)
  val aggregate = (channelDef["aggregate"] as? JsonPrimitive)?.takeIf { it.isString }?.content
  // Example: field `total\ sales` with aggregate "sum" gives "sum of total sales", which becomes
  // "Sum of total sales".
  val rawTitle = if (aggregate.isNullOrEmpty()) fieldLabel else "$aggregate of $fieldLabel"
  val title = rawTitle.replaceFirstChar { if (it.isLowerCase()) it.titlecase() else it.toString() }
  // The existing entries are kept and "title" is added to them.
  return JsonObject(channelDef + ("title" to JsonPrimitive(title)))
}

/**
 * Strip the Vega-Lite escape sequences (`\.` and `\ `) so that a field reference like
 * `total\ sales` becomes a readable axis label `total sales`.
 */
private fun unescapeVegaFieldForLabel(value: String): String {
  if (value.isEmpty()) return value
  // Example: `a\.b` becomes `a.b`. A backslash that is not followed by a dot or space is left in
  // place.
  return value.replace("\\.", ".").replace("\\ ", " ")
}
