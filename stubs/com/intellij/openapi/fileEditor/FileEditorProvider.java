// Stand-in for the IDE platform: creates the editors of the files it accepts.
package com.intellij.openapi.fileEditor;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.vfs.VirtualFile;

public interface FileEditorProvider {
  /** A provider put on a file under this key is the one the editor manager opens it with. */
  Key<FileEditorProvider> KEY = Key.create("FileEditorProvider");

  boolean accept(Project project, VirtualFile file);

  default boolean acceptRequiresReadAction() {
    return true;
  }

  FileEditor createEditor(Project project, VirtualFile file);

  String getEditorTypeId();

  FileEditorPolicy getPolicy();
}
