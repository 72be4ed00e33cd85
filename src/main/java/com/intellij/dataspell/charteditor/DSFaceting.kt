/*
 * Builds the faceting section of the chart editor, where the user picks horizontal and vertical
 * facet fields from the available data columns. Both halves render each stored facet entry as a
 * closable label and end with a combo box that adds one more. State is never changed in place:
 * every edit builds a new entity with copy and hands it to onChange, so the caller must feed the
 * returned entity back in before the UI shows the change.
 */
package com.intellij.dataspell.charteditor

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.intellij.dataspell.charteditor.widgets.CloseableComboLabel
import com.intellij.dataspell.charteditor.widgets.CollapsibleGroup

@Composable
fun Faceting(
  entity: DSChartEntity,
  dataColumns: List<ItemData>,
  onChange: (DSChartEntity) -> Unit
) {
  CollapsibleGroup(ChartEditorBundle.message("ds.chart.faceting.section")) {
    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
      // Both halves get the same dataColumns list, so an entry in either facet list indexes the
      // same options.
      FacetingX(entity, dataColumns, onChange)
      Spacer(Modifier.height(8.dp))
      FacetingY(entity, dataColumns, onChange)
    }
  }
}

@Composable
private fun FacetingX(
  entity: DSChartEntity,
  options: List<ItemData>,
  onChange: (DSChartEntity) -> Unit
) {
  Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
    // Each stored entry is used as a position into options, so it must be below options.size or
    // the lookup throws; duplicate entries each get their own label.
    entity.facetingXFields.forEachIndexed { index, field ->
      CloseableComboLabel(
        options[field].name,
        options[field].icon,
        onClose = {
          val lst = entity.facetingXFields.toMutableList()
          lst.removeAt(index)
          onChange(entity.copy(facetingXFields = lst))
        })
      Spacer(Modifier.height(12.dp))
    }

    // The selection is appended with no duplicate check, so picking a field already listed adds a
    // second label for it.
    DSListComboBox(
      options,
      modifier = Modifier.fillMaxWidth(),
      editable = true,
      labelTooltipText = ChartEditorBundle.message("ds.chart.choose.field"),
      label = ChartEditorBundle.message("ds.chart.faceting.horizontal"),
      onSelect = { onChange(entity.copy(facetingXFields = entity.facetingXFields + it)) }
    )
  }
}

@Composable
private fun FacetingY(
  entity: DSChartEntity,
  options: List<ItemData>,
  onChange: (DSChartEntity) -> Unit
) {
  Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
    // Same index rule as the horizontal list: an entry of 2 shows the name and icon of options[2].
    entity.facetingYFields.forEachIndexed { index, field ->
      CloseableComboLabel(
        options[field].name,
        options[field].icon,
        onClose = {
          val lst = entity.facetingYFields.toMutableList()
          lst.removeAt(index)
          onChange(entity.copy(facetingYFields = lst))
        })
      Spacer(Modifier.height(12.dp))
    }

    DSListComboBox(
      options,
      modifier = Modifier.fillMaxWidth(),
      editable = true,
      labelTooltipText = ChartEditorBundle.message("ds.chart.choose.field"),
      label = ChartEditorBundle.message("ds.chart.faceting.vertical"),
      onSelect = { onChange(entity.copy(facetingYFields = entity.facetingYFields + it)) }
    )
  }
}
