// Stand-in for the IDE platform: the IDE's icons, as placeholder images.
package com.intellij.icons;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public final class AllIcons {
  private AllIcons() {
  }

  public static final class Actions {
    public static final Icon Download = new ImageIcon(AllIcons.class.getResource("download.png"));

    private Actions() {
    }
  }
}
