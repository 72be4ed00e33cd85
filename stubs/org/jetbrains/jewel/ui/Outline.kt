// Stand-in for the IDE's Compose UI kit (Jewel): outlines and the focus ring.
package org.jetbrains.jewel.ui

import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp
import org.jetbrains.jewel.foundation.Stroke
import org.jetbrains.jewel.foundation.modifier.border
import org.jetbrains.jewel.ui.component.ComboBoxState

enum class Outline {
  None, Warning, Error
}

/**
 * The focus ring, drawn while the component is focused.
 */
fun Modifier.focusOutline(state: ComboBoxState, outlineShape: Shape, alignment: Stroke.Alignment): Modifier =
  if (state.isFocused) border(alignment, 2.dp, Color(0xFF3574F0), outlineShape) else this

/**
 * Drawn for any outline but [Outline.None].
 */
fun Modifier.outline(state: ComboBoxState, outline: Outline, outlineShape: Shape, alignment: Stroke.Alignment): Modifier =
  when (outline) {
    Outline.None -> this
    Outline.Warning -> border(alignment, 2.dp, Color(0xFFE6A23C), outlineShape)
    Outline.Error -> border(alignment, 2.dp, Color(0xFFE55765), outlineShape)
  }
