// Stand-in for IntelliJ IDEA (not the real IDE): only what the plug-in and the launcher call.
package com.intellij.openapi.vfs.newvfs.impl;

import com.intellij.openapi.vfs.VirtualFile;
import java.nio.file.Path;

public class VirtualDirectoryImpl extends VirtualFile {
    public VirtualDirectoryImpl(Path path) {
        super(path);
    }
}
