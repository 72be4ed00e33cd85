// Stand-in for the IDE platform: a save dialog; null when cancelled.
package com.intellij.openapi.fileChooser;

import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileWrapper;

public interface FileSaverDialog {
  VirtualFileWrapper save(VirtualFile baseDir, String filename);
}
