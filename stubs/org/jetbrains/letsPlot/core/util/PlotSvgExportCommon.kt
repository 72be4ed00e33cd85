// Stand-in for the plotting library (Lets-Plot): SVG export of a raw plot spec.
package org.jetbrains.letsPlot.core.util

import org.jetbrains.letsPlot.commons.encoding.RGBEncoder

object PlotSvgExportCommon {
  private const val WIDTH = 600
  private const val HEIGHT = 400

  /**
   * A plain SVG document of a default size: the background in the theme's fill and the summary lines
   * as text. The spec holds no raster layers, so the encoder is not called.
   */
  fun buildSvgImageFromRawSpecs(
    plotSpec: Map<String, Any?>,
    plotSize: java.awt.Dimension?,
    rgbEncoder: RGBEncoder,
    useCssPixelatedImageRendering: Boolean,
    sizeUnit: String?,
  ): String {
    // sizeUnit and useCssPixelatedImageRendering are ignored here; Lets-Plot draws the plot
    // itself.
    val width = plotSize?.width ?: WIDTH
    val height = plotSize?.height ?: HEIGHT
    val fill = themeColor(plotSpec, "plot_background", "fill") ?: "#FFFFFF"
    val textColor = themeColor(plotSpec, "plot_title", "color") ?: "#000000"
    val texts = plotSummaryLines(plotSpec).mapIndexed { i, line ->
      """  <text x="16" y="${28 + i * 20}" fill="${escape(textColor)}" font-family="sans-serif" font-size="13">${escape(line)}</text>"""
    }
    return (listOf(
      """<svg xmlns="http://www.w3.org/2000/svg" width="$width" height="$height" viewBox="0 0 $width $height">""",
      """  <rect width="100%" height="100%" fill="${escape(fill)}"/>""",
    ) + texts + "</svg>").joinToString("\n")
  }

  private fun escape(text: String) =
    text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")
}
