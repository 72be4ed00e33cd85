// Stand-in for the plotting library (Lets-Plot): an image as ARGB pixels.
package org.jetbrains.letsPlot.commons.values

class Bitmap(val width: Int, val height: Int, val argbInts: IntArray)
