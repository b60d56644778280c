// Stand-in for IntelliJ IDEA (not the real IDE): only what the plug-in and the launcher call.
package com.intellij.openapi.editor.impl;

import com.intellij.openapi.editor.CaretModel;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.EditorDropHandler;
import com.intellij.openapi.project.Project;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/** A text area showing the document, with a caret; drops go through the drop handler once one is set. */
public class EditorImpl implements Editor {
    private final Project project;
    private final Document document;
    private final JTextArea textArea;
    private final JScrollPane component;
    private EditorDropHandler dropHandler;

    public EditorImpl(Project project, Document document) {
        this.project = project;
        this.document = document;
        this.textArea = new JTextArea(document.getText());
        this.component = new JScrollPane(textArea);
        document.addChangeListener(d -> {
            if (!textArea.getText().equals(d.getText())) {
                int caret = textArea.getCaretPosition();
                textArea.setText(d.getText());
                textArea.setCaretPosition(Math.min(caret, d.getTextLength()));
            }
        });
    }

    @Override
    public Document getDocument() {
        return document;
    }

    @Override
    public CaretModel getCaretModel() {
        return new CaretModel() {
            @Override
            public int getOffset() {
                return textArea.getCaretPosition();
            }

            @Override
            public void moveToOffset(int offset) {
                textArea.setCaretPosition(offset);
            }
        };
    }

    @Override
    public JComponent getComponent() {
        return component;
    }

    public JTextArea getTextArea() {
        return textArea;
    }

    public Project getProject() {
        return project;
    }

    public void setDropHandler(EditorDropHandler dropHandler) {
        this.dropHandler = dropHandler;
    }

    public EditorDropHandler getDropHandler() {
        return dropHandler;
    }
}
