// Stand-in for the IDE platform: shows "Loading..." over its content while loading.
package com.intellij.openapi.ui;

import com.intellij.openapi.project.Project;
import java.awt.BorderLayout;
import java.awt.FontMetrics;
import java.awt.Graphics;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Draws a static "Loading…" text over the content at once, ignoring the start delay and the
 * snapshot flag that the IDE's decorator honours.
 */
public class LoadingDecorator {
  private final JPanel panel;
  private volatile boolean loading;

  public LoadingDecorator(JComponent content, Project parent, int startDelayMs) {
    panel = new JPanel(new BorderLayout()) {
      @Override
      public void paint(Graphics g) {
        super.paint(g);
        if (loading) {
          String text = "Loading\u2026";
          FontMetrics metrics = g.getFontMetrics();
          g.setColor(getForeground());
          g.drawString(text, (getWidth() - metrics.stringWidth(text)) / 2, getHeight() / 2);
        }
      }
    };
    panel.add(content, BorderLayout.CENTER);
  }

  public JComponent getComponent() {
    return panel;
  }

  public void startLoading(boolean takeSnapshot) {
    loading = true;
    panel.repaint();
  }

  public void stopLoading() {
    loading = false;
    panel.repaint();
  }
}
