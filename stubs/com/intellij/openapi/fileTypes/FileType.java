// Stand-in for the IDE platform: the type of a file.
package com.intellij.openapi.fileTypes;

import javax.swing.Icon;

public interface FileType {
  String getName();

  String getDescription();

  String getDefaultExtension();

  Icon getIcon();

  boolean isBinary();
}
