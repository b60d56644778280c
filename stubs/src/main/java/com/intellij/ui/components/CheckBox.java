// Stand-in for IntelliJ IDEA (not the real IDE): only what the plug-in and the launcher call.
package com.intellij.ui.components;

import javax.swing.JCheckBox;

public class CheckBox extends JCheckBox {
    public CheckBox(String label, boolean selected, String toolTip) {
        super(label, selected);
        setToolTipText(toolTip);
    }
}
