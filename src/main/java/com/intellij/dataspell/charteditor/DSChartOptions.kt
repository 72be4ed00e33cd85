/*
 * Renders the editor's options panel in Compose and turns each user edit into a new chart entity.
 * DSChartOptions holds no state of its own. It reads the entity it is given, copies it with the
 * edited field, and sends the copy through change. change first re-derives the axis types with
 * withAxisTypes and then calls the callback. Column items are built once per column list and
 * shared by the axis and faceting groups. The actions at the bottom run through the platform
 * action system, against the Swing host taken from LocalSwingHost.
 */
package com.intellij.dataspell.charteditor

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicText
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import com.intellij.dataspell.charteditor.widgets.CollapsibleGroup
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.ex.ActionUtil
import org.jetbrains.jewel.foundation.theme.LocalContentColor
import org.jetbrains.jewel.ui.icons.AllIconsKeys

/**
 * The options panel: chart type, the X and Y fields, faceting and the legend, then the configured
 * actions. Every edit hands a new entity to [onChartSpecChanged]; an axis' type follows the column
 * type of its first field, and HISTOGRAM keeps x quantitative.
 */
@Composable
fun DSChartOptions(
  columns: List<VegaLiteColumn>,
  initialChartSpec: DSChartEntity,
  onChartSpecChanged: (DSChartEntity) -> Unit,
  config: DSChartEditorConfig,
) {
  // The panel shows whatever entity the caller passes and keeps no copy, so the caller must pass
  // each changed entity back in for an edit to appear.
  val entity = initialChartSpec
  val items = remember(columns) { columns.map { ItemData(it.name, iconOf(it.type)) } }
  // Every edit goes through this lambda, so the caller never receives an entity whose axis types
  // disagree with its first fields.
  val change = { changed: DSChartEntity -> onChartSpecChanged(changed.withAxisTypes(columns)) }
  Column(
    Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(12.dp),
    verticalArrangement = Arrangement.spacedBy(16.dp),
  ) {
    CollapsibleGroup(ChartEditorBundle.message("ds.chart.type.section")) {
      // onSelect receives an index into ChartType.entries, in the same order the items were built;
      // picking Line gives index 1 and type LINE.
      DSListComboBox(
        ChartType.entries.map { ItemData(it.displayName(), null) },
        Modifier.fillMaxWidth(),
        label = entity.type.displayName(),
        onSelect = { change(entity.copy(type = ChartType.entries[it])) },
      )
    }
    // Each axis group hands back the axis' whole new field list, which replaces the entity's list;
    // the trailing lambda adds no extra content.
    AxisGroup(DSAxis.X, entity.type, entity.xColumns, items, onSetAxisFields = { change(entity.copy(xColumns = it)) }) {}
    AxisGroup(DSAxis.Y, entity.type, entity.yColumns, items, onSetAxisFields = { change(entity.copy(yColumns = it)) }) {}
    Faceting(entity, items, change)
    CollapsibleGroup(ChartEditorBundle.message("ds.chart.legend.section")) {
      Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        LegendToggle(entity.showLegend) { change(entity.copy(showLegend = it)) }
        // Items and selection both follow LegendPosition.entries order, so the selected index maps
        // straight back to a position.
        DSListComboBox(
          LegendPosition.entries.map { ItemData(it.name, null) },
          Modifier.fillMaxWidth(),
          label = entity.legendPosition.name,
          onSelect = { change(entity.copy(legendPosition = LegendPosition.entries[it])) },
        )
      }
    }
    ChartActions(config)
  }
}

/**
 * Turns an enum name into its label; HEATMAP becomes Heatmap.
 */
private fun ChartType.displayName() = name.lowercase().replaceFirstChar { it.uppercase() }

private fun iconOf(type: VegaLiteType) = when (type) {
  VegaLiteType.QUANTITATIVE -> AllIconsKeys.ColumnTypes.Quantitative
  VegaLiteType.TEMPORAL -> AllIconsKeys.ColumnTypes.Temporal
  VegaLiteType.NOMINAL -> AllIconsKeys.ColumnTypes.Nominal
  VegaLiteType.ORDINAL -> AllIconsKeys.ColumnTypes.Ordinal
}

/**
 * HISTOGRAM always forces a quantitative x. Otherwise each axis takes the type of the column at
 * its first index, and an empty axis keeps its previous type. For example, xColumns = [2] with
 * column 2 TEMPORAL gives xType TEMPORAL. Each index must be within columns.
 */
private fun DSChartEntity.withAxisTypes(columns: List<VegaLiteColumn>) = copy(
  xType = if (type == ChartType.HISTOGRAM) VegaLiteType.QUANTITATIVE else xColumns.firstOrNull()?.let { columns[it].type } ?: xType,
  yType = yColumns.firstOrNull()?.let { columns[it].type } ?: yType,
)

@Composable
private fun LegendToggle(shown: Boolean, onToggle: (Boolean) -> Unit) {
  val color = LocalContentColor.current
  val shape = RoundedCornerShape(3.dp)
  // toggleable makes the whole row clickable and marks it as a checkbox; the box is filled only
  // while shown is true.
  Row(Modifier.toggleable(shown, role = Role.Checkbox, onValueChange = onToggle), verticalAlignment = Alignment.CenterVertically) {
    Box(Modifier.size(14.dp).border(1.dp, color, shape).background(if (shown) Color(0xFF3574F0) else Color.Transparent, shape))
    Spacer(Modifier.width(6.dp))
    BasicText(ChartEditorBundle.message("ds.chart.legend.show"), style = TextStyle(color = color))
  }
}

/**
 * The primary action as a button and the other actions as a menu, each run by the host with the
 * editor's data.
 */
@Composable
private fun ChartActions(config: DSChartEditorConfig) {
  // An enclosing composition must provide the Swing host through LocalSwingHost; every action here
  // is invoked with that host as its component.
  val host = LocalSwingHost.current
  val run = { action: AnAction -> ActionUtil.invokeAction(action, host, config.actionPlace, null, null) }
  Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
    // No button is drawn when there is no primary action; the button's text is the action's
    // template text.
    config.primaryAction?.let { action ->
      val color = LocalContentColor.current
      BasicText(
        action.templatePresentation.text,
        Modifier.border(1.dp, color, RoundedCornerShape(4.dp)).clickable(role = Role.Button) { run(action) }.padding(8.dp, 5.dp),
        style = TextStyle(color = color),
      )
    }
    config.moreActions?.let { group ->
      val actions = group.getChildren(null)
      DSListComboBox(
        actions.map { ItemData(it.templatePresentation.text, null) },
        label = ChartEditorBundle.message("ds.chart.more.actions"),
        onSelect = { run(actions[it]) },
      )
    }
  }
}
