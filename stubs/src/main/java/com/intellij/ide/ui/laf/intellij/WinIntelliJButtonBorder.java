// Stand-in for IntelliJ IDEA (not the real IDE): only what the plug-in and the launcher call.
package com.intellij.ide.ui.laf.intellij;

import javax.swing.border.EmptyBorder;

/** The Windows look's button border: a plain padding here. */
public class WinIntelliJButtonBorder extends EmptyBorder {
    public WinIntelliJButtonBorder() {
        super(2, 8, 2, 8);
    }
}
