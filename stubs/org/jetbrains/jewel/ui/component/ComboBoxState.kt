// Stand-in for the IDE's Compose UI kit (Jewel): the interaction state of a combo box.
package org.jetbrains.jewel.ui.component

class ComboBoxState private constructor(
  val isEnabled: Boolean,
  val isPressed: Boolean,
  val isHovered: Boolean,
  val isFocused: Boolean,
) {
  fun copy(
    enabled: Boolean = isEnabled,
    pressed: Boolean = isPressed,
    hovered: Boolean = isHovered,
    focused: Boolean = isFocused,
  ): ComboBoxState = ComboBoxState(enabled, pressed, hovered, focused)

  companion object {
    fun of(enabled: Boolean = true): ComboBoxState = ComboBoxState(enabled, isPressed = false, isHovered = false, isFocused = false)
  }
}
