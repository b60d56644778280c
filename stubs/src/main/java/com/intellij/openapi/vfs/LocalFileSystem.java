// Stand-in for IntelliJ IDEA (not the real IDE): only what the plug-in and the launcher call.
package com.intellij.openapi.vfs;

import com.intellij.openapi.vfs.newvfs.impl.VirtualDirectoryImpl;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class LocalFileSystem {
    private static final LocalFileSystem INSTANCE = new LocalFileSystem();

    public static LocalFileSystem getInstance() {
        return INSTANCE;
    }

    /** The file as it is on disk now, or null when there is none. */
    public VirtualFile findFileByNioFile(Path path) {
        if (!Files.exists(path)) return null;
        return Files.isDirectory(path) ? new VirtualDirectoryImpl(path) : new VirtualFile(path);
    }

    /**
     * Checks the disk on each call; the IDE may miss files not yet refreshed.
     */
    public VirtualFile findFileByPath(String path) {
        return findFileByNioFile(Paths.get(path));
    }

    public VirtualFile refreshAndFindFileByIoFile(File file) {
        return findFileByNioFile(file.toPath());
    }

    public VirtualFile refreshAndFindFileByPath(String path) {
        return findFileByPath(path);
    }
}
