/*
 * Builds the theme, legend and color-scale entries of a mutable plot spec map from the current
 * Jewel theme. applyTheme is the entry point and must run in composition, because the helpers read
 * JewelTheme and LocalColorPalette. It takes colors from plotThemeColors, turns them into a raw
 * theme map, and deep-merges that map into the spec's "theme" entry. It then sets the legend
 * position in that merged theme, so this step has to come after the merge. Last, it rewrites the
 * spec's "scales" list to apply the categorical palette.
 */
package com.intellij.dataspell.charteditor

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import org.jetbrains.jewel.foundation.theme.JewelTheme
import org.jetbrains.jewel.foundation.theme.LocalColorPalette
import org.jetbrains.jewel.foundation.theme.ThemeColorPalette

/**
 * Ten-color categorical palette for light themes; its first entry also becomes the default pen and
 * brush color.
 */
val lightPalette = listOf(
  "#4E79A7", "#F28E2B", "#E15759", "#76B7B2", "#59A14F",
  "#EDC949", "#AF7AA1", "#FF9DA7", "#9C755F", "#BAB0AB"
)

val darkPalette = listOf(
  "#4C78A8", "#F58518", "#E45756", "#72B7B2", "#54A24B",
  "#EECA3B", "#B279A2", "#FF9DA6", "#9D755D", "#BAB0AB"
)

/**
 * Picks darkIdx or lightIdx by isDark and looks that index up in the palette; when the lookup
 * returns null, a built-in table gives the color instead, with indices outside 1..14 giving black
 * in dark mode and white in light mode. For example, a dark theme with no entry for 3 yields
 * Color(0xFF393B40), which becomes "#393B40".
 */
private fun gray(palette: ThemeColorPalette, darkIdx: Int, lightIdx: Int, isDark: Boolean): String {
  val color = palette.grayOrNull(if (isDark) darkIdx else lightIdx)
  return if (color != null) {
    color.toHex()
  }
  else {
    // fallback grays when the palette has no entry for the index
    val fallbackColor = if (isDark) when (darkIdx) {
      1 -> Color(0xFF1E1F22)
      2 -> Color(0xFF2B2D30)
      3 -> Color(0xFF393B40)
      4 -> Color(0xFF43454A)
      5 -> Color(0xFF4E5157)
      6 -> Color(0xFF5A5D63)
      7 -> Color(0xFF6F737A)
      8 -> Color(0xFF868A91)
      9 -> Color(0xFF9DA0A8)
      10 -> Color(0xFFB4B8BF)
      11 -> Color(0xFFCED0D6)
      12 -> Color(0xFFDFE1E5)
      13 -> Color(0xFFF0F1F2)
      14 -> Color(0xFFFFFFFF)
      else -> Color(0xFF000000)
    }
    else when (lightIdx) {
      1 -> Color(0xFF000000)
      2 -> Color(0xFF27282E)
      3 -> Color(0xFF383A42)
      4 -> Color(0xFF494B57)
      5 -> Color(0xFF5A5D6B)
      6 -> Color(0xFF6C707E)
      7 -> Color(0xFF818594)
      8 -> Color(0xFFA8ADBD)
      9 -> Color(0xFFC9CCD6)
      10 -> Color(0xFFD3D5DB)
      11 -> Color(0xFFDFE1E5)
      12 -> Color(0xFFEBECF0)
      13 -> Color(0xFFF7F8FA)
      14 -> Color(0xFFFFFFFF)
      else -> Color(0xFFFFFFFF)
    }
    fallbackColor.toHex()
  }
}

@Composable
private fun plotThemeColors(isEditorBackground: Boolean): PlotThemeColors {
  // The other colors come from the palette's grays, not from these global colors.
  val gc = JewelTheme.globalColors

  val plotBg = if (isEditorBackground) editorBackground().toHex() else gc.panelBackground.toHex()

  val isDark = JewelTheme.isDark
  val palette = LocalColorPalette.current

  val text = gray(palette, darkIdx = 7, lightIdx = 6, isDark)
  val gridMajor = gray(palette, darkIdx = 3, lightIdx = 9, isDark)

  // Minor grid lines, axis lines and the panel border all reuse the major-grid gray, and paper
  // reuses the text gray.
  val minorLine = gridMajor
  val line = gridMajor
  val panelBorder = gridMajor

  val categorical = if (isDark) darkPalette else lightPalette
  val brush = categorical[0]
  val pen = categorical[0]
  val paper = text

  return PlotThemeColors(
    plotBg = plotBg,
    gridMajor = gridMajor,
    minorLine = minorLine,
    text = text,
    line = line,
    panelBorder = panelBorder,
    brush = brush,
    pen = pen,
    paper = paper
  )
}

/**
 * Shifts and masks the packed ARGB int to get each channel and drops alpha, so 0xFF393B40 becomes
 * "#393B40".
 */
private fun Color.toHex(): String {
  val argb = toArgb()
  val r = (argb shr 16) and 0xFF
  val g = (argb shr 8) and 0xFF
  val b = argb and 0xFF
  return "#%02X%02X%02X".format(r, g, b)
}

/**
 * Returns a new map that starts as a copy of a, and b wins on every key. When both sides hold a
 * map, the two are merged recursively; otherwise b's value replaces a's whole. For example,
 * a={x:{p:1,q:2}} and b={x:{q:3}} give {x:{p:1,q:3}}.
 */
private fun deepMergeMaps(
  a: Map<String, Any>,
  b: Map<String, Any>
): Map<String, Any> {
  val out = a.toMutableMap()
  for ((k, vb) in b) {
    val va = out[k]
    out[k] = if (va is Map<*, *> && vb is Map<*, *>) {
      // Assumes nested maps have String keys; the cast is unchecked, so other key types are not
      // rejected here.
      deepMergeMaps(va as Map<String, Any>, vb as Map<String, Any>)
    }
    else vb
  }
  return out
}

@Composable
fun applyTheme(
  entity: DSChartEntity,
  specForPlot: MutableMap<String, Any>,
  legendPosition: String,
  isEditorBackground: Boolean
) {
  // Only PIE gets the reduced theme; the legend and palette steps use the entity's own settings.
  val themeRaw = buildRawThemeMap(entity.type == ChartType.PIE, isEditorBackground)
  specForPlot.deepMergeThemeInto(themeRaw)
  specForPlot.applyLegendRaw(entity.showLegend, legendPosition)
  specForPlot.applyPaletteRaw(chartType = entity.type)
}

@Composable
private fun buildRawThemeMap(isPie: Boolean = false, isEditorBackground: Boolean): Map<String, Any> {
  val c = plotThemeColors(isEditorBackground)

  val base = mutableMapOf<String, Any?>()
  // The background, border and strip entries use transparent outlines, so only their fill shows.
  base["plot_background"] = mapOf("fill" to c.plotBg, "color" to "transparent")
  base["panel_background"] = mapOf("fill" to c.plotBg, "color" to "transparent")
  base["legend_background"] = mapOf("fill" to c.plotBg, "color" to "transparent")
  base["panel_border"] = mapOf(
    "blank" to false,
    "fill" to "transparent",
    "color" to c.panelBorder,
    "size" to 1,
    "linetype" to "solid"
  )

  base["plot_title"] = mapOf("color" to c.text)
  base["axis_text"] = mapOf("color" to c.text)
  base["axis_title"] = mapOf("color" to c.text)
  base["legend_text"] = mapOf("color" to c.text)
  base["legend_title"] = mapOf("color" to c.text)
  base["strip_background"] = mapOf("fill" to c.plotBg, "color" to "transparent")
  base["strip_text"] = mapOf("color" to c.text)

  base["panel_grid"] = mapOf("color" to c.gridMajor)
  base["panel_grid_minor"] = mapOf("color" to c.minorLine)
  base["axis_line"] = mapOf("color" to c.line)
  base["axis_ticks"] = mapOf("color" to c.line)

  base["geom"] = mapOf("pen" to c.pen, "brush" to c.brush, "paper" to c.paper)

  // These blank entries replace the whole maps set above, so the colors given earlier for these
  // keys do not reach pie charts.
  if (isPie) {
    val blank = mapOf("blank" to true)
    base["axis_title"] = blank
    base["axis_text"] = blank
    base["axis_ticks"] = blank
    base["axis_line"] = blank
    base["panel_grid"] = blank
    base["panel_grid_minor"] = blank
    base["panel_border"] = blank
  }

  // Every value put into base is a non-null map, so the nullable value type can be cast away.
  @Suppress("UNCHECKED_CAST")
  return base as Map<String, Any>
}

/**
 * Keys of the existing theme that are not Strings are dropped; on overlapping keys, values from
 * themeRaw replace the spec's own values.
 */
private fun MutableMap<String, Any>.deepMergeThemeInto(themeRaw: Map<String, Any>) {
  val existingTheme = (get("theme") as? Map<*, *>)?.entries
    ?.mapNotNull { (k, v) -> (k as? String)?.let { it to v as Any } }
    ?.toMap() ?: emptyMap()
  val merged = deepMergeMaps(existingTheme, themeRaw)
  put("theme", merged)
}

private fun MutableMap<String, Any>.applyLegendRaw(showLegend: Boolean, legendPosition: String) {
  // a string-valued "guides" entry is dropped
  if (get("guides") is String) remove("guides")

  // This reads the theme after deepMergeThemeInto has stored it, and the map + below replaces only
  // legend_position.
  val existingTheme = (get("theme") as? Map<*, *>)?.entries
    ?.mapNotNull { (k, v) -> (k as? String)?.let { it to v as Any } }
    ?.toMap() ?: emptyMap()
  put("theme",  if (showLegend) {
    existingTheme + mapOf(
      "legend_position" to legendPosition,
    )
  }
  else {
    existingTheme + mapOf("legend_position" to "none")
  })
}

@Composable
private fun MutableMap<String, Any>.applyPaletteRaw(
  palette: List<String> = if (JewelTheme.isDark) darkPalette else lightPalette,
  chartType: ChartType
) {
  // Entries that are not maps are dropped, and every branch writes this filtered list back.
  val existingScales = (get("scales") as? List<*>)
    ?.mapNotNull { it as? Map<String, Any?> } ?: emptyList()

  // 0) if an explicit scale is set for color/fill - keep the scales as they are
  val hasExplicitColorScale = existingScales.any { isColorAes(it["aesthetic"] as? String) }
  if (hasExplicitColorScale) {
    put("scales", existingScales)
    return
  }

  // Mappings on the top level and on each layer count the same when looking for color or fill.
  val topLevelMapping = (get("mapping") as? Map<*, *>).orEmpty()
    .entries
    .mapNotNull { (k, v) -> if (k is String) k to v as Any else null }
    .toMap()

  val layers = (get("layers") as? List<*>)
    ?.mapNotNull { it as? Map<String, Any?> } ?: emptyList()

  val layerMappings = layers.map { lm ->
    (lm["mapping"] as? Map<*, *>).orEmpty()
      .entries
      .mapNotNull { (k, v) -> if (k is String) k to v as Any else null }
      .toMap()
  }

  val allMappings = listOf(topLevelMapping) + layerMappings

  // 1) there is no mapping for color/fill in specification - always apply palette
  val hasColorMapping = allMappings.any { m -> m.containsKey("color") || m.containsKey("fill") }
  if (!hasColorMapping) {
    val nonColorScales = existingScales.filterNot { isColorAes(it["aesthetic"] as? String) }
    val colorScales = listOf(
      mapOf("aesthetic" to "fill", "values" to palette),
      mapOf("aesthetic" to "color", "values" to palette),
    )
    put("scales", nonColorScales + colorScales)
    return
  }

  // 2) there is mapping for color/fill - change color palette only for discrete values

  val discretePreferred = when (chartType) {
    ChartType.PIE -> true
    ChartType.BAR -> true
    ChartType.HISTOGRAM -> true

    // scatter/line/area/heatmap keep their colors
    ChartType.SCATTER -> false
    ChartType.LINE -> false
    ChartType.AREA -> false
    ChartType.HEATMAP -> false
  }

  // Installs both fill and color palette scales, replacing any color scales that were already
  // there.
  if (discretePreferred) {
    val nonColorScales = existingScales.filterNot { isColorAes(it["aesthetic"] as? String) }
    val colorScales = listOf(
      mapOf("aesthetic" to "fill", "values" to palette),
      mapOf("aesthetic" to "color", "values" to palette),
    )
    put("scales", nonColorScales + colorScales)
  }
  else {
    put("scales", existingScales)
  }
}

/**
 * The match ignores case, and a missing or non-string aesthetic counts as no color scale.
 */
private fun isColorAes(a: String?): Boolean {
  val x = a?.lowercase()
  return x == "fill" || x == "color"
}
