// Stand-in for IntelliJ IDEA (not the real IDE): only what the plug-in and the launcher call.
package com.intellij.openapi.ui;

import java.awt.Dimension;
import javax.swing.JComboBox;

public class ComboBox<E> extends JComboBox<E> {
    public void setMinimumAndPreferredWidth(int width) {
        Dimension preferred = getPreferredSize();
        setMinimumSize(new Dimension(width, preferred.height));
        setPreferredSize(new Dimension(Math.max(width, preferred.width), preferred.height));
    }
}
