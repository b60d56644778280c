// Stand-in for IntelliJ IDEA (not the real IDE): only what the plug-in and the launcher call.
package com.intellij.openapi.editor;

import com.intellij.openapi.fileEditor.impl.EditorWindow;
import com.intellij.openapi.project.Project;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;

public interface EditorDropHandler {
    boolean canHandleDrop(DataFlavor[] transferFlavors);

    void handleDrop(Transferable t, Project project, EditorWindow editorWindow);
}
