// Stand-in for the IDE platform: the clipboard.
package com.intellij.openapi.ide;

import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;
import java.awt.datatransfer.Transferable;

public final class CopyPasteManager {
  private static final CopyPasteManager INSTANCE = new CopyPasteManager();
  private volatile Transferable contents;

  public static CopyPasteManager getInstance() {
    return INSTANCE;
  }

  /** Kept for getContents(), and put on the system clipboard when there is a display. */
  public void setContents(Transferable content) {
    contents = content;
    if (!GraphicsEnvironment.isHeadless()) Toolkit.getDefaultToolkit().getSystemClipboard().setContents(content, null);
  }

  public Transferable getContents() {
    return contents;
  }
}
