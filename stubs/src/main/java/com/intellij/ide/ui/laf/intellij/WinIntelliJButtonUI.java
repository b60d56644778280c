// Stand-in for IntelliJ IDEA (not the real IDE): only what the plug-in and the launcher call.
package com.intellij.ide.ui.laf.intellij;

import javax.swing.plaf.basic.BasicButtonUI;

/**
 * Paints as plain Swing, unlike IntelliJ's Windows look.
 */
public class WinIntelliJButtonUI extends BasicButtonUI {
}
