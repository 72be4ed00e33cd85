// Stand-in for the plotting library (Lets-Plot): a bitmap as a PNG data URL (ImageIO).
package org.jetbrains.letsPlot.commons.encoding

import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.util.Base64
import javax.imageio.ImageIO
import org.jetbrains.letsPlot.commons.values.Bitmap

object Png {
  fun encodeDataImage(bitmap: Bitmap): String {
    val image = BufferedImage(bitmap.width, bitmap.height, BufferedImage.TYPE_INT_ARGB)
    image.setRGB(0, 0, bitmap.width, bitmap.height, bitmap.argbInts, 0, bitmap.width)
    val bytes = ByteArrayOutputStream()
    ImageIO.write(image, "png", bytes)
    return "data:image/png;base64," + Base64.getEncoder().encodeToString(bytes.toByteArray())
  }
}
