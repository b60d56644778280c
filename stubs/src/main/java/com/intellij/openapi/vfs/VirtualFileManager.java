// Stand-in for IntelliJ IDEA (not the real IDE): only what the plug-in and the launcher call.
package com.intellij.openapi.vfs;

public class VirtualFileManager {
    private static final VirtualFileManager INSTANCE = new VirtualFileManager();

    public static VirtualFileManager getInstance() {
        return INSTANCE;
    }

    /** Files are read from disk each time, so there is nothing to refresh. */
    public void refreshWithoutFileWatcher(boolean asynchronous) {
    }

    public VirtualFile findFileByUrl(String url) {
        if (!url.startsWith("file://")) return null;
        return LocalFileSystem.getInstance().findFileByPath(url.substring("file://".length()));
    }
}
