// Stand-in for the plotting library (Lets-Plot): turns a bitmap into a data URL.
package org.jetbrains.letsPlot.commons.encoding

import org.jetbrains.letsPlot.commons.values.Bitmap

interface RGBEncoder {
  fun toDataUrl(bitmap: Bitmap): String
}
