// Stand-in for the IDE's Compose UI kit (Jewel): where a border is drawn relative to the edge.
package org.jetbrains.jewel.foundation

object Stroke {
  enum class Alignment {
    Inside, Center, Outside
  }
}
