// Stand-in for IntelliJ IDEA (not the real IDE): only what the plug-in and the launcher call.
package com.intellij.ide;

public class SaveAndSyncHandler {
    private static final SaveAndSyncHandler INSTANCE = new SaveAndSyncHandler();

    public static SaveAndSyncHandler getInstance() {
        return INSTANCE;
    }

    /** Open editors read their files again from disk. */
    public void refreshOpenFiles() {
        com.intellij.openapi.fileEditor.FileDocumentManager.getInstance().reloadAll();
    }
}
