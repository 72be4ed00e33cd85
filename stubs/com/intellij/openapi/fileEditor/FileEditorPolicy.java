// Stand-in for the IDE platform: how an editor stands beside the default one.
package com.intellij.openapi.fileEditor;

public enum FileEditorPolicy {
  HIDE_DEFAULT_EDITOR
}
