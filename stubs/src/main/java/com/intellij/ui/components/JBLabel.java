// Stand-in for IntelliJ IDEA (not the real IDE): only what the plug-in and the launcher call.
package com.intellij.ui.components;

import javax.swing.JLabel;

public class JBLabel extends JLabel {
    public JBLabel(String text) {
        super(text);
    }
}
