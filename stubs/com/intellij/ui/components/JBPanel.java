// Stand-in for the IDE platform: the IDE's panel, a JPanel.
package com.intellij.ui.components;

import javax.swing.JPanel;

public class JBPanel<T extends JBPanel> extends JPanel {
}
