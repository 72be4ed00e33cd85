// Stand-in for the IDE platform: an action with its template presentation.
package com.intellij.openapi.actionSystem;

import javax.swing.Icon;

public abstract class AnAction {
  private final Presentation templatePresentation = new Presentation();

  protected AnAction() {
  }

  protected AnAction(String text) {
    this(text, null, null);
  }

  /**
   * The description is dropped here; the platform's AnAction keeps it in the presentation.
   */
  protected AnAction(String text, String description, Icon icon) {
    templatePresentation.setText(text);
    templatePresentation.setIcon(icon);
  }

  public void update(AnActionEvent e) {
  }

  public abstract void actionPerformed(AnActionEvent e);

  public ActionUpdateThread getActionUpdateThread() {
    return ActionUpdateThread.BGT;
  }

  public final Presentation getTemplatePresentation() {
    return templatePresentation;
  }
}
