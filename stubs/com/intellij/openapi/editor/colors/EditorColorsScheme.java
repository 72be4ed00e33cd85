// Stand-in for the IDE platform: an editor colour scheme.
package com.intellij.openapi.editor.colors;

import java.awt.Color;

public final class EditorColorsScheme {
  private final Color defaultBackground;

  EditorColorsScheme(Color defaultBackground) {
    this.defaultBackground = defaultBackground;
  }

  public Color getDefaultBackground() {
    return defaultBackground;
  }
}
