// Stand-in for the IDE platform: the global editor colour scheme (light).
package com.intellij.openapi.editor.colors;

import java.awt.Color;

public final class EditorColorsManager {
  private static final EditorColorsManager INSTANCE = new EditorColorsManager();
  private final EditorColorsScheme globalScheme = new EditorColorsScheme(new Color(0xFFFFFF));

  public static EditorColorsManager getInstance() {
    return INSTANCE;
  }

  public EditorColorsScheme getGlobalScheme() {
    return globalScheme;
  }
}
