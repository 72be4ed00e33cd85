// Stand-in for the IDE platform: data keys every context may hold.
package com.intellij.openapi.actionSystem;

import com.intellij.openapi.project.Project;

public final class CommonDataKeys {
  public static final DataKey<Project> PROJECT = DataKey.create("project");

  private CommonDataKeys() {
  }
}
