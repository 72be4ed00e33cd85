// Stand-in for the IDE platform: runs an action as the IDE does.
package com.intellij.openapi.actionSystem.ex;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.DataKey;
import com.intellij.openapi.actionSystem.DataSink;
import com.intellij.openapi.actionSystem.UiDataProvider;
import java.awt.Component;
import java.awt.event.InputEvent;
import java.util.HashMap;
import java.util.Map;

public final class ActionUtil {
  private ActionUtil() {
  }

  /**
   * Builds the data context from the snapshots of every UiDataProvider from the component up through
   * its Swing parents (the nearest wins), updates the action on a fresh presentation and performs it
   * when it is enabled.
   */
  public static void invokeAction(AnAction action, Component component, String place, InputEvent inputEvent, Runnable onDone) {
    Map<DataKey<?>, Object> data = new HashMap<>();
    DataSink sink = new DataSink() {
      @Override
      public <T> void set(DataKey<T> key, T value) {
        if (value != null) data.putIfAbsent(key, value);
      }
    };
    for (Component c = component; c != null; c = c.getParent()) {
      if (c instanceof UiDataProvider provider) provider.uiDataSnapshot(sink);
    }
    DataContext context = new DataContext() {
      @Override
      @SuppressWarnings("unchecked")
      public <T> T getData(DataKey<T> key) {
        return (T) data.get(key);
      }
    };
    // The input event is ignored here; the platform passes it into the action's event.
    AnActionEvent event = new AnActionEvent(context, action.getTemplatePresentation().clone(), place);
    action.update(event);
    if (event.getPresentation().isEnabledAndVisible()) action.actionPerformed(event);
    if (onDone != null) onDone.run();
  }
}
