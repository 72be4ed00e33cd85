// Stand-in for the IDE's Compose UI kit (Jewel): draws an icon key's image.
package org.jetbrains.jewel.ui.component

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.isSpecified
import androidx.compose.ui.graphics.toComposeImageBitmap
import androidx.compose.ui.unit.dp
import org.jetbrains.jewel.ui.icon.IconKey

/**
 * Reads the key's path as a class loader resource, failing if it is missing, and draws the image
 * 16 dp square.
 */
@Composable
fun Icon(key: IconKey, contentDescription: String?, modifier: Modifier = Modifier, tint: Color = Color.Unspecified) {
  IconImage(key, contentDescription, modifier, if (tint.isSpecified) ColorFilter.tint(tint) else null)
}

@Composable
internal fun IconImage(key: IconKey, contentDescription: String?, modifier: Modifier = Modifier, colorFilter: ColorFilter? = null) {
  val bitmap = remember(key) {
    val bytes = IconKey::class.java.classLoader.getResourceAsStream(key.path)!!.use { it.readBytes() }
    org.jetbrains.skia.Image.makeFromEncoded(bytes).toComposeImageBitmap()
  }
  Image(bitmap, contentDescription, modifier.size(16.dp), colorFilter = colorFilter)
}
