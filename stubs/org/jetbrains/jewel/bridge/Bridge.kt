// Stand-in for the IDE's Compose UI kit (Jewel): the bridge between Swing and the Compose UI kit.
package org.jetbrains.jewel.bridge

import androidx.compose.runtime.Composable
import androidx.compose.ui.awt.ComposePanel
import androidx.compose.ui.graphics.Color
import org.jetbrains.jewel.foundation.theme.JewelTheme

/**
 * A Compose panel (create it on the EDT) whose content sees the light theme. Focus already follows
 * clicks inside a Compose panel, so [focusOnClickInside] asks for nothing more.
 */
fun JewelComposePanel(focusOnClickInside: Boolean = true, content: @Composable () -> Unit): ComposePanel {
  val panel = ComposePanel()
  panel.setContent { JewelTheme(isDark = false, content) }
  return panel
}

fun java.awt.Color.toComposeColor(): Color = Color(red, green, blue, alpha)
