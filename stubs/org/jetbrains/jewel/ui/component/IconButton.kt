// Stand-in for the IDE's Compose UI kit (Jewel): a button showing an icon, with its hover and press state.
package org.jetbrains.jewel.ui.component

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.hoverable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsHoveredAsState
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp

/**
 * IconButton paints a translucent gray rounded background while hovered, a stronger one while
 * pressed, and no ripple, and passes both states to its content.
 */
class IconButtonState(val isHovered: Boolean = false, val isPressed: Boolean = false)

@Composable
fun IconButton(onClick: () -> Unit, modifier: Modifier = Modifier, content: @Composable BoxScope.(IconButtonState) -> Unit) {
  val interactionSource = remember { MutableInteractionSource() }
  val hovered by interactionSource.collectIsHoveredAsState()
  val pressed by interactionSource.collectIsPressedAsState()
  val background = when {
    pressed -> Color(0x33808080)
    hovered -> Color(0x1F808080)
    else -> Color.Transparent
  }
  Box(
    modifier
      .defaultMinSize(16.dp, 16.dp)
      .background(background, RoundedCornerShape(4.dp))
      .hoverable(interactionSource)
      .clickable(interactionSource, indication = null, role = Role.Button, onClick = onClick),
    contentAlignment = Alignment.Center,
  ) {
    content(IconButtonState(hovered, pressed))
  }
}
