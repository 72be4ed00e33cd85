// Stand-in for the IDE's Compose UI kit (Jewel): a group title with a divider line after it.
package org.jetbrains.jewel.ui.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import org.jetbrains.jewel.foundation.theme.LocalContentColor
import org.jetbrains.jewel.ui.component.styling.LocalGroupHeaderStyle

/**
 * Lays out an optional icon with a 4 dp gap, the title, a one-pixel divider filling the rest of
 * the row, then any end component.
 */
@Composable
fun GroupHeader(
  text: String,
  modifier: Modifier = Modifier,
  icon: (@Composable () -> Unit)? = null,
  endComponent: (@Composable () -> Unit)? = null,
) {
  Row(modifier, verticalAlignment = Alignment.CenterVertically) {
    if (icon != null) {
      icon()
      Spacer(Modifier.width(4.dp))
    }
    BasicText(text, style = TextStyle(color = LocalContentColor.current))
    Box(Modifier.weight(1f).padding(horizontal = 8.dp).height(1.dp).background(LocalGroupHeaderStyle.current.colors.divider))
    endComponent?.invoke()
  }
}
