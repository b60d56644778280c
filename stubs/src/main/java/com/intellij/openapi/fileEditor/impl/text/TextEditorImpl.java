// Stand-in for IntelliJ IDEA (not the real IDE): only what the plug-in and the launcher call.
package com.intellij.openapi.fileEditor.impl.text;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.impl.EditorImpl;
import com.intellij.openapi.fileEditor.TextEditor;
import com.intellij.openapi.vfs.VirtualFile;
import javax.swing.JComponent;

/** A text editor on a file's document (or, with no file, on a document of its own). */
public class TextEditorImpl implements TextEditor {
    private final VirtualFile file;
    private final EditorImpl editor;

    public TextEditorImpl(EditorImpl editor, VirtualFile file) {
        this.editor = editor;
        this.file = file;
    }

    @Override
    public Editor getEditor() {
        return editor;
    }

    @Override
    public JComponent getComponent() {
        return editor.getComponent();
    }

    @Override
    public VirtualFile getFile() {
        return file;
    }
}
