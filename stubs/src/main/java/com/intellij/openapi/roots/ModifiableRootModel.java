// Stand-in for IntelliJ IDEA (not the real IDE): only what the plug-in and the launcher call.
package com.intellij.openapi.roots;

import com.intellij.openapi.vfs.VirtualFile;

public interface ModifiableRootModel {
    void addContentEntry(VirtualFile root);

    void inheritSdk();
}
