/*
 * Renders a labeled section whose header toggles its body on click. The open flag lives in
 * saveable state seeded from initiallyOpen, and both the chevron and the body read it. One
 * interaction source is shared by the click and hover modifiers.
 */
package com.intellij.dataspell.charteditor.widgets

import androidx.compose.foundation.clickable
import androidx.compose.foundation.hoverable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.input.pointer.PointerIcon
import androidx.compose.ui.input.pointer.pointerHoverIcon
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import org.jetbrains.jewel.ui.component.GroupHeader
import org.jetbrains.jewel.ui.component.Icon
import org.jetbrains.jewel.ui.icons.AllIconsKeys

/**
 * A collapsible group: a clickable, hoverable [GroupHeader] with a chevron icon and an optional
 * trailing component, followed by the body while the group is open. Starts open by default.
 */
@Composable
fun CollapsibleGroup(
  label: String,
  initiallyOpen: Boolean = true,
  endComponent: (@Composable () -> Unit)? = null,
  spacing: Dp = 8.dp,
  content: @Composable () -> Unit,
) {
  // initiallyOpen is read only when no saved value exists, so changing it after the first
  // composition has no effect.
  var open by rememberSaveable { mutableStateOf(initiallyOpen) }
  // Remembered so the same source survives recomposition; clickable passes no indication, so
  // clicks show no press effect.
  val interactionSource = remember { MutableInteractionSource() }
  Column(verticalArrangement = Arrangement.spacedBy(spacing)) {
    GroupHeader(
      modifier = Modifier
        .focusProperties { canFocus = false }
        .clickable(interactionSource, indication = null) { open = !open }
        .hoverable(interactionSource)
        .pointerHoverIcon(PointerIcon.Hand),
      text = label,
      icon = {
        if (open) {
          Icon(key = AllIconsKeys.General.ChevronDown, contentDescription = null)
        } else {
          Icon(key = AllIconsKeys.General.ChevronRight, contentDescription = null)
        }
      },
      endComponent = endComponent,
    )
    // While closed, content is not called at all, so its composables leave composition and any
    // plain remembered state inside them is lost.
    if (open) {
      content()
    }
  }
}
