/*
 * A Jewel-styled combo box built from plain Compose parts: a clickable field that toggles a popup
 * below itself. Open state, hover and filter text live in remembered state inside the composable.
 * The caller may supply the selected index and the list state, to preset or read them. Each time
 * the popup composes, it walks items and draws only the entries that match the filter, and each
 * drawn entry keeps its index in the full list. Colors come from the theme's combo box style for
 * the current hover and open state.
 */
package com.intellij.dataspell.charteditor

import androidx.compose.foundation.TooltipArea
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicText
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupPositionProvider
import androidx.compose.ui.window.PopupProperties
import org.jetbrains.jewel.foundation.lazy.SelectableLazyListState
import org.jetbrains.jewel.foundation.lazy.rememberSelectableLazyListState
import org.jetbrains.jewel.foundation.modifier.onHover
import org.jetbrains.jewel.foundation.theme.JewelTheme
import org.jetbrains.jewel.ui.component.ComboBoxState
import org.jetbrains.jewel.ui.component.Icon
import org.jetbrains.jewel.ui.component.SimpleListItem
import org.jetbrains.jewel.ui.icons.AllIconsKeys
import org.jetbrains.jewel.ui.theme.comboBoxStyle

/**
 * A field showing [label] that opens a popup listing [items]. Clicking an item selects it, calls
 * [onSelection] and [onSelect] with its index in [items], then closes the popup; opening and closing
 * call [onPopupVisibleChange]. When [editable], typing in the popup filters the items by name.
 */
@Composable
fun DSListComboBox(
  items: List<ItemData>,
  modifier: Modifier = Modifier,
  selectedIndex: MutableIntState = remember { mutableIntStateOf(-1) },
  editable: Boolean = false,
  listState: SelectableLazyListState = rememberSelectableLazyListState(),
  labelTooltipText: String? = null,
  label: String = items.getOrNull(selectedIndex.intValue)?.name ?: ChartEditorBundle.message("ds.chart.choose.field"),
  onSelection: (Int) -> Unit = {},
  onSelect: (Int) -> Unit = {},
  onPopupVisibleChange: (Boolean) -> Unit = {},
) {
  var popupVisible by remember { mutableStateOf(false) }
  var hovered by remember { mutableStateOf(false) }
  var filter by remember { mutableStateOf("") }
  // Every open and close goes through showPopup. A call with the current value does nothing, so
  // onPopupVisibleChange fires once per real change, and the filter is cleared on both opening and
  // closing.
  fun showPopup(visible: Boolean) {
    if (popupVisible == visible) return
    popupVisible = visible
    filter = ""
    onPopupVisibleChange(visible)
  }

  val style = JewelTheme.comboBoxStyle
  // The combo is always enabled, and an open popup counts as focused, so the theme's focused
  // colors apply while it shows.
  val state = ComboBoxState.of(enabled = true).copy(hovered = hovered, focused = popupVisible)
  val shape = RoundedCornerShape(style.metrics.cornerSize)
  val contentColor = style.colors.contentFor(state).value
  val background = style.colors.backgroundFor(state, editable).value
  val border = style.colors.borderFor(state).value
  // The field is kept as a lambda so the same content can be placed inside a TooltipArea or on its
  // own.
  val field = @Composable {
    // A click anywhere on the field toggles the popup; the label's 28 dp end padding leaves room
    // for the chevron drawn at the end.
    Box(
      modifier
        .heightIn(min = style.metrics.minSize.height)
        .background(background, shape)
        .border(style.metrics.borderWidth, border, shape)
        .onHover { hovered = it }
        .clickable { showPopup(!popupVisible) },
      contentAlignment = Alignment.CenterStart,
    ) {
      BasicText(label, Modifier.padding(start = 8.dp, end = 28.dp), style = TextStyle(color = contentColor))
      Icon(AllIconsKeys.General.ChevronDown, null, Modifier.align(Alignment.CenterEnd).padding(end = 8.dp))
      if (popupVisible) {
        // The popup takes focus so the filter field can receive typing, and a click outside closes
        // it through showPopup(false).
        Popup(popupPositionProvider = BelowAnchor, onDismissRequest = { showPopup(false) }, properties = PopupProperties(focusable = true)) {
          // IntrinsicSize.Max sizes the popup to its widest entry instead of to the field.
          Column(Modifier.width(IntrinsicSize.Max).background(background, shape).border(1.dp, border, shape).padding(4.dp)) {
            if (editable) {
              // The requester is attached to the filter field and asked for focus once each time
              // the popup composes, so typing filters right away.
              val focusRequester = remember { FocusRequester() }
              BasicTextField(
                filter,
                { filter = it },
                Modifier.fillMaxWidth().focusRequester(focusRequester).padding(6.dp),
                singleLine = true,
                textStyle = TextStyle(color = contentColor),
                cursorBrush = SolidColor(contentColor),
              )
              LaunchedEffect(Unit) { focusRequester.requestFocus() }
            }
            // Filtering hides rows but keeps their indices in the full list; with items a, b and c
            // and filter "c", the single row shown reports index 2. An empty filter matches every
            // name.
            items.forEachIndexed { index, item ->
              if (item.name.contains(filter, ignoreCase = true)) {
                Box(Modifier.fillMaxWidth().clickable {
                  // Both selection holders are updated before the callbacks run, so the callbacks
                  // see the new selection; the popup closes last.
                  selectedIndex.intValue = index
                  listState.selectedKeys = setOf(index)
                  onSelection(index)
                  onSelect(index)
                  showPopup(false)
                }) {
                  // Selection is drawn by comparing against selectedIndex, so an index the caller
                  // preset shows as selected.
                  SimpleListItem(item.name, index == selectedIndex.intValue, true, icon = item.icon)
                }
              }
            }
          }
        }
      }
    }
  }
  // With tooltip text, the field is wrapped in a TooltipArea that shows it in the field's own
  // colors; otherwise the field is shown alone.
  if (labelTooltipText != null) {
    TooltipArea(tooltip = {
      BasicText(labelTooltipText, Modifier.background(background, shape).padding(6.dp), style = TextStyle(color = contentColor))
    }) { field() }
  }
  else field()
}

/**
 * Places the popup under its field, aligned to the field's start.
 */
private object BelowAnchor : PopupPositionProvider {
  /**
   * Only the anchor's bottom-left corner is used; neither the window size nor the layout direction
   * moves the popup.
   */
  override fun calculatePosition(anchorBounds: IntRect, windowSize: IntSize, layoutDirection: LayoutDirection, popupContentSize: IntSize) =
    IntOffset(anchorBounds.left, anchorBounds.bottom)
}
