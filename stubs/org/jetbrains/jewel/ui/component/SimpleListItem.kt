// Stand-in for the IDE's Compose UI kit (Jewel): a list row: an icon and a text, highlighted when selected.
package org.jetbrains.jewel.ui.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import org.jetbrains.jewel.ui.component.styling.LocalSimpleListItemStyleStyle
import org.jetbrains.jewel.ui.component.styling.SimpleListItemStyle
import org.jetbrains.jewel.ui.icon.IconKey

/**
 * Both overloads draw one private row: an optional icon with a 6 dp gap, then the text and extra
 * content on a rounded background. A selected row in an inactive list gets the selection colour at
 * half alpha.
 */
@Composable
fun SimpleListItem(
  text: String,
  selected: Boolean,
  active: Boolean,
  icon: IconKey? = null,
  iconTint: ColorFilter? = null,
) {
  ListItemRow(selected, active, icon, Modifier, null, iconTint, text, LocalSimpleListItemStyleStyle.current) {}
}

@Composable
fun SimpleListItem(
  selected: Boolean,
  active: Boolean,
  icon: IconKey?,
  modifier: Modifier = Modifier,
  iconContentDescription: String? = null,
  text: String,
  style: SimpleListItemStyle = LocalSimpleListItemStyleStyle.current,
  content: @Composable () -> Unit,
) {
  ListItemRow(selected, active, icon, modifier, iconContentDescription, null, text, style, content)
}

/**
 * A selected row takes the selection colours, faded while the list is not active.
 */
@Composable
private fun ListItemRow(
  selected: Boolean,
  active: Boolean,
  icon: IconKey?,
  modifier: Modifier,
  iconContentDescription: String?,
  iconTint: ColorFilter?,
  text: String,
  style: SimpleListItemStyle,
  content: @Composable () -> Unit,
) {
  val background = if (!selected) style.background else if (active) style.backgroundSelected else style.backgroundSelected.copy(alpha = 0.5f)
  Row(
    modifier.background(background, RoundedCornerShape(4.dp)).padding(style.padding),
    verticalAlignment = Alignment.CenterVertically,
  ) {
    if (icon != null) {
      IconImage(icon, iconContentDescription, colorFilter = iconTint)
      Spacer(Modifier.width(6.dp))
    }
    BasicText(text, style = TextStyle(color = if (selected) style.contentSelected else style.content))
    content()
  }
}
