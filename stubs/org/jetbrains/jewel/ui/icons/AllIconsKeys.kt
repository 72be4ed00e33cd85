// Stand-in for the IDE's Compose UI kit (Jewel): the kit's icon keys; each image is a one-shape placeholder.
package org.jetbrains.jewel.ui.icons

import org.jetbrains.jewel.ui.icon.IconKey

object AllIconsKeys {
  object General {
    val Close = IconKey("org/jetbrains/jewel/ui/icons/close.png")
    val ChevronDown = IconKey("org/jetbrains/jewel/ui/icons/chevronDown.png")
    val ChevronRight = IconKey("org/jetbrains/jewel/ui/icons/chevronRight.png")
    val ChevronLeft = IconKey("org/jetbrains/jewel/ui/icons/chevronLeft.png")
  }

  /** One key per Vega-Lite column type. */
  object ColumnTypes {
    val Quantitative = IconKey("org/jetbrains/jewel/ui/icons/quantitative.png")
    val Temporal = IconKey("org/jetbrains/jewel/ui/icons/temporal.png")
    val Nominal = IconKey("org/jetbrains/jewel/ui/icons/nominal.png")
    val Ordinal = IconKey("org/jetbrains/jewel/ui/icons/ordinal.png")
  }
}
