// Stand-in for IntelliJ IDEA (not the real IDE): only what the plug-in and the launcher call.
package com.intellij.openapi.fileEditor;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

/** The project's open editors; the selected one is where drops and opened files go. */
public class FileEditorManager {
    private final Project project;
    private FileEditor selectedEditor;

    public FileEditorManager(Project project) {
        this.project = project;
    }

    public static FileEditorManager getInstance(Project project) {
        return project.getComponent(FileEditorManager.class);
    }

    public FileEditor getSelectedEditor() {
        return selectedEditor;
    }

    public void setSelectedEditor(FileEditor editor) {
        this.selectedEditor = editor;
    }

    public FileEditor[] openFile(VirtualFile file, boolean focusEditor) {
        return new FileEditor[0];
    }
}
