package com.intellij.dataspell.charteditor

import org.jetbrains.jewel.ui.icon.IconKey

/**
 * An entry as the combos and chips show it: for a column, its name and the icon of its type.
 */
data class ItemData(val name: String, val icon: IconKey?)
