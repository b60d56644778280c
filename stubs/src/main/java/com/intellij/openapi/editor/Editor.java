// Stand-in for IntelliJ IDEA (not the real IDE): only what the plug-in and the launcher call.
package com.intellij.openapi.editor;

import javax.swing.JComponent;

public interface Editor {
    Document getDocument();

    CaretModel getCaretModel();

    JComponent getComponent();
}
