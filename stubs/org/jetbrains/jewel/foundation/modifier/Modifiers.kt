// Stand-in for the IDE's Compose UI kit (Jewel): border and hover modifiers.
package org.jetbrains.jewel.foundation.modifier

import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.drawOutline
import androidx.compose.ui.graphics.drawscope.translate
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.input.pointer.onPointerEvent
import androidx.compose.ui.unit.Dp
import org.jetbrains.jewel.foundation.Stroke

/**
 * Strokes the shape's outline inside, across or outside the edge.
 */
fun Modifier.border(alignment: Stroke.Alignment, width: Dp, color: Color, shape: Shape): Modifier = drawWithContent {
  // Strokes the outline after the content, shifting the shape by the outset and growing it by
  // twice the outset, so the stroke's centre lies inside, on or outside the edge.
  drawContent()
  val strokeWidth = width.toPx()
  val outset = when (alignment) {
    Stroke.Alignment.Inside -> -strokeWidth / 2
    Stroke.Alignment.Center -> 0f
    Stroke.Alignment.Outside -> strokeWidth / 2
  }
  translate(-outset, -outset) {
    val outline = shape.createOutline(Size(size.width + 2 * outset, size.height + 2 * outset), layoutDirection, this)
    drawOutline(outline, color, style = androidx.compose.ui.graphics.drawscope.Stroke(strokeWidth))
  }
}

@OptIn(ExperimentalComposeUiApi::class)
fun Modifier.onHover(onHover: (Boolean) -> Unit): Modifier =
  onPointerEvent(PointerEventType.Enter) { onHover(true) }.onPointerEvent(PointerEventType.Exit) { onHover(false) }
