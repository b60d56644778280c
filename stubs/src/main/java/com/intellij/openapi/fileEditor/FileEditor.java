// Stand-in for IntelliJ IDEA (not the real IDE): only what the plug-in and the launcher call.
package com.intellij.openapi.fileEditor;

import com.intellij.openapi.vfs.VirtualFile;
import javax.swing.JComponent;

public interface FileEditor {
    JComponent getComponent();

    VirtualFile getFile();
}
