// Stand-in for IntelliJ IDEA (not the real IDE): only what the plug-in and the launcher call.
package com.intellij.openapi.wm;

import javax.swing.JComponent;

public interface ToolWindow {
    JComponent getComponent();
}
