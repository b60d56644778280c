// Stand-in for IntelliJ IDEA (not the real IDE): only what the plug-in and the launcher call.
package com.intellij.openapi.fileEditor;

import com.intellij.openapi.editor.impl.EditorImpl;
import com.intellij.openapi.fileEditor.impl.text.TextEditorImpl;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import java.awt.BorderLayout;
import java.awt.EventQueue;
import java.util.Objects;
import javax.swing.JComponent;
import javax.swing.JPanel;

/** The project's open editors; the selected one is where drops and opened files go. */
public class FileEditorManager {
    private final Project project;
    private FileEditor selectedEditor;
    private final JPanel component = new JPanel(new BorderLayout());

    public FileEditorManager(Project project) {
        this.project = project;
    }

    public static FileEditorManager getInstance(Project project) {
        return project.getComponent(FileEditorManager.class);
    }

    public FileEditor getSelectedEditor() {
        return selectedEditor;
    }

    /** Shows the editor in the editor area and selects it. */
    public void setSelectedEditor(FileEditor editor) {
        this.selectedEditor = editor;
        EventQueue.invokeLater(() -> {
            component.removeAll();
            component.add(editor.getComponent());
            component.revalidate();
            component.repaint();
        });
    }

    /** The editor area, showing the selected editor. */
    public JComponent getComponent() {
        return component;
    }

    /** Opens the file in a text editor on its document and selects that editor. */
    public FileEditor[] openFile(VirtualFile file, boolean focusEditor) {
        // focusEditor is ignored here; IntelliJ focuses the opened editor when it is true.
        if (selectedEditor == null || !Objects.equals(selectedEditor.getFile(), file)) {
            EditorImpl editor = new EditorImpl(project, FileDocumentManager.getInstance().getDocument(file));
            setSelectedEditor(new TextEditorImpl(editor, file));
        }
        return new FileEditor[]{selectedEditor};
    }
}
