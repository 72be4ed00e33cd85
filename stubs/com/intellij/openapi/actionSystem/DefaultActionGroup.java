// Stand-in for the IDE platform: a group holding the actions it is given.
package com.intellij.openapi.actionSystem;

import java.util.List;

public class DefaultActionGroup extends ActionGroup {
  private final List<AnAction> actions;

  public DefaultActionGroup(AnAction... actions) {
    // Fixed here; the platform's group also grows through add.
    this.actions = List.of(actions);
  }

  @Override
  public AnAction[] getChildren(AnActionEvent e) {
    return actions.toArray(new AnAction[0]);
  }
}
