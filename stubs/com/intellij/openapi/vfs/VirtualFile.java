// Stand-in for the IDE platform: a file of the virtual file system.
package com.intellij.openapi.vfs;

import com.intellij.openapi.util.UserDataHolderBase;
import java.io.IOException;

public abstract class VirtualFile extends UserDataHolderBase {
  public abstract String getName();

  public abstract VirtualFile getParent();

  public abstract boolean isWritable();

  public abstract void rename(Object requestor, String newName) throws IOException;
}
