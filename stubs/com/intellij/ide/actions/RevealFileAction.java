// Stand-in for the IDE platform: opens a folder in the desktop's file manager.
package com.intellij.ide.actions;

import java.awt.Desktop;
import java.awt.GraphicsEnvironment;
import java.io.IOException;
import java.nio.file.Path;
import java.util.logging.Logger;

public final class RevealFileAction {
  private static final Logger LOG = Logger.getLogger(RevealFileAction.class.getName());

  private RevealFileAction() {
  }

  /** Opens it with the desktop's file manager where there is one, else logs it. */
  public static void openFile(Path file) {
    if (!GraphicsEnvironment.isHeadless() && Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.OPEN)) {
      try {
        Desktop.getDesktop().open(file.toFile());
        return;
      }
      catch (IOException | IllegalArgumentException e) {
        LOG.warning("Cannot open " + file + ": " + e.getMessage());
      }
    }
    LOG.info("Reveal " + file);
  }
}
