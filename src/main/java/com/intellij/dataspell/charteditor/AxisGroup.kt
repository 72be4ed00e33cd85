/*
 * Renders one chart axis as a collapsible group in Compose. Each chosen column appears as a
 * closeable label, and a combo box below offers the columns not yet chosen. `axisFields` holds
 * indices into `columns`. The group never changes that list itself: each edit builds a new list
 * and passes it to `onSetAxisFields`. A pick in the combo is added only when its popup closes, and
 * then the combo's selection is cleared.
 */
package com.intellij.dataspell.charteditor

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.intellij.dataspell.charteditor.widgets.CloseableComboLabel
import com.intellij.dataspell.charteditor.widgets.CollapsibleGroup
import org.jetbrains.jewel.ui.theme.simpleListItemStyle
import org.jetbrains.jewel.foundation.theme.JewelTheme

/**
 * `axisFields` must hold valid positions in `columns`, because every entry is looked up there
 * directly.
 */
@Composable
internal fun AxisGroup(
  axis: DSAxis,
  chartType: ChartType,
  axisFields: List<Int>,
  columns: List<ItemData>,
  onSetAxisFields: (List<Int>) -> Unit,
  label: String = if (axis == DSAxis.X) {
    // Only the X axis of a histogram gets the "(quantitative)" suffix; every other chart type uses
    // the plain axis label.
    if (chartType == ChartType.HISTOGRAM) ChartEditorBundle.message("ds.chart.axis.x") + " (quantitative)"
    else ChartEditorBundle.message("ds.chart.axis.x")
  }
  else ChartEditorBundle.message("ds.chart.axis.y"),
  content: @Composable () -> Unit,
) {
  CollapsibleGroup(
    label = label
  ) {
    Column(
      verticalArrangement = Arrangement.Top,
      horizontalAlignment = Alignment.Start,
    ) {
      // `index` is the entry's position in `axisFields`, so closing a label removes that one entry
      // even if the same column index appears twice.
      for ((index, fieldIdx) in axisFields.withIndex()) {
        CloseableComboLabel(
          text = columns[fieldIdx].name,
          icon = columns[fieldIdx].icon,
          onClose = {
            val newList = axisFields.toMutableList()
            newList.removeAt(index)
            onSetAxisFields(newList)
          },
        )
        Spacer(modifier = Modifier.height(12.dp))
      }
      // Recomputed only when the field list or the columns change; the combo's positions are
      // positions in this filtered list, not column indices.
      val availableItems = remember(axisFields, columns) {
        val selectedIndices = axisFields.toSet()
        columns.filterIndexed { index, _ -> index !in selectedIndices }
      }
      // Keyed on `axis`, so the pending choice and its flag start fresh when the group is reused
      // for another axis.
      val selectedIndex = remember(axis) { mutableIntStateOf(-1) }
      // These updated states let the popup callback read the latest values rather than those
      // captured when it was first built.
      val currentAxisFields by rememberUpdatedState(axisFields)
      val currentOnSetAxisFields by rememberUpdatedState(onSetAxisFields)
      val currentColumns by rememberUpdatedState(columns)
      val selectionApplied = remember(axis) { mutableStateOf(false) }
      val availableListState = org.jetbrains.jewel.foundation.lazy.rememberSelectableLazyListState()

      // The combo is hidden once the field count reaches the column count.
      if (axisFields.size < columns.size) {
        Box(
          contentAlignment = Alignment.TopStart
        ) {
          DSListComboBox(
            items = availableItems,
            selectedIndex = selectedIndex,
            modifier = Modifier.fillMaxWidth(),
            editable = true,
            listState = availableListState,
            onSelection = { selectionApplied.value = true },
            onPopupVisibleChange = { visible ->
              // A selection made in the popup is committed only once the popup closes
              if (!visible && selectionApplied.value) {
                val currentAxisFields = currentAxisFields
                // Maps a combo position back to a column index. For example, with 4 columns and
                // fields [1], the available columns are [0, 2, 3], so position 1 adds column 2.
                val availableCols = currentColumns.indices.filter { it !in currentAxisFields }
                if (selectedIndex.value in availableCols.indices) {
                  val originalIdx = availableCols[selectedIndex.value]
                  currentOnSetAxisFields(currentAxisFields + originalIdx)
                }
                // Both resets are needed so the next time the popup opens, no row is selected.
                selectedIndex.value = -1
                availableListState.selectedKeys = emptySet()
              }
              selectionApplied.value = false
            }
          )

          // While nothing is selected, an empty list item is drawn at the start of the Box, over
          // the combo.
          if (selectedIndex.value == -1) {
            org.jetbrains.jewel.ui.component.SimpleListItem(
              false,
              false,
              null,
              modifier = Modifier.align(Alignment.CenterStart),
              iconContentDescription = null,
              text = "",
              style = JewelTheme.simpleListItemStyle,
            ) {
            }
          }
        }
        Spacer(Modifier.height(12.dp))
      }

      // Extra controls supplied by the caller appear below the field list.
      content()
    }
  }
}
