// Stand-in for the IDE platform: how an action shows: text, icon, enabled and visible.
package com.intellij.openapi.actionSystem;

import javax.swing.Icon;

public final class Presentation implements Cloneable {
  private String text;
  private Icon icon;
  /**
   * One flag serves both states; the platform's Presentation keeps enabled and visible separately.
   */
  private boolean enabledAndVisible = true;

  public String getText() {
    return text;
  }

  public void setText(String text) {
    this.text = text;
  }

  public Icon getIcon() {
    return icon;
  }

  public void setIcon(Icon icon) {
    this.icon = icon;
  }

  public boolean isEnabledAndVisible() {
    return enabledAndVisible;
  }

  public void setEnabledAndVisible(boolean enabledAndVisible) {
    this.enabledAndVisible = enabledAndVisible;
  }

  @Override
  public Presentation clone() {
    try {
      return (Presentation) super.clone();
    }
    catch (CloneNotSupportedException e) {
      throw new AssertionError(e);
    }
  }
}
