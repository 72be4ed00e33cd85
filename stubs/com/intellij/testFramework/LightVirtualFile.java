// Stand-in for the IDE platform: an in-memory file with no parent.
package com.intellij.testFramework;

import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.vfs.VirtualFile;
import java.io.IOException;

/**
 * Stores the text and the file type but returns neither, unlike the IDE's LightVirtualFile.
 */
public class LightVirtualFile extends VirtualFile {
  private String name;
  private final FileType fileType;
  private final CharSequence text;

  public LightVirtualFile(String name, FileType fileType, CharSequence text) {
    this.name = name;
    this.fileType = fileType;
    this.text = text;
  }

  @Override
  public String getName() {
    return name;
  }

  @Override
  public VirtualFile getParent() {
    return null;
  }

  @Override
  public boolean isWritable() {
    return true;
  }

  @Override
  public void rename(Object requestor, String newName) throws IOException {
    name = newName;
  }
}
