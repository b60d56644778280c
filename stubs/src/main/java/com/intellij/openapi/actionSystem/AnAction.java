// Stand-in for IntelliJ IDEA (not the real IDE): only what the plug-in and the launcher call.
package com.intellij.openapi.actionSystem;

public abstract class AnAction {
    public abstract void actionPerformed(AnActionEvent e);
}
