// Stand-in for IntelliJ IDEA (not the real IDE): only what the plug-in and the launcher call.
package com.intellij.openapi.editor.impl;

import com.intellij.openapi.editor.CaretModel;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.EditorDropHandler;
import com.intellij.openapi.project.Project;
import java.awt.datatransfer.Transferable;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.TransferHandler;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

/** A text area showing the document, with a caret; drops go through the drop handler once one is set. */
public class EditorImpl implements Editor {
    private final Project project;
    private final Document document;
    /**
     * The text is held in a Swing JTextArea kept in step with the document in both directions,
     * whereas IntelliJ's editor draws the document itself and holds no second copy of the text.
     */
    private final JTextArea textArea;
    private final JScrollPane component;
    private EditorDropHandler dropHandler;
    private boolean fromDocument;

    public EditorImpl(Project project, Document document) {
        this.project = project;
        this.document = document;
        this.textArea = new JTextArea(document.getText());
        this.component = new JScrollPane(textArea);
        document.addChangeListener(d -> {
            if (!textArea.getText().equals(d.getText())) {
                int caret = textArea.getCaretPosition();
                fromDocument = true;
                textArea.setText(d.getText());
                fromDocument = false;
                textArea.setCaretPosition(Math.min(caret, d.getTextLength()));
            }
        });
        textArea.getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void insertUpdate(DocumentEvent e) {
                changedUpdate(e);
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                changedUpdate(e);
            }

            @Override
            public void changedUpdate(DocumentEvent e) {
                if (!fromDocument) document.setText(textArea.getText());
            }
        });
        textArea.setTransferHandler(new DropHandlerTransfer(textArea.getTransferHandler()));
    }

    /** Drops whose flavors the drop handler takes go to it, at the drop point; the rest to the text area's own handler. */
    private class DropHandlerTransfer extends TransferHandler {
        private final TransferHandler textAreaHandler;

        DropHandlerTransfer(TransferHandler textAreaHandler) {
            this.textAreaHandler = textAreaHandler;
        }

        @Override
        public boolean canImport(TransferSupport support) {
            return textAreaHandler.canImport(support) || dropHandler != null && dropHandler.canHandleDrop(support.getDataFlavors());
        }

        @Override
        public boolean importData(TransferSupport support) {
            if (support.isDrop() && dropHandler != null && dropHandler.canHandleDrop(support.getDataFlavors())) {
                textArea.setCaretPosition(((JTextComponent.DropLocation) support.getDropLocation()).getIndex());
                dropHandler.handleDrop(support.getTransferable(), project, null);
                return true;
            }
            return textAreaHandler.importData(support);
        }

        @Override
        public int getSourceActions(JComponent c) {
            return textAreaHandler.getSourceActions(c);
        }

        @Override
        protected Transferable createTransferable(JComponent c) {
            return null;
        }

        @Override
        public void exportToClipboard(JComponent comp, java.awt.datatransfer.Clipboard clip, int action) {
            textAreaHandler.exportToClipboard(comp, clip, action);
        }

        @Override
        public void exportAsDrag(JComponent comp, java.awt.event.InputEvent e, int action) {
            textAreaHandler.exportAsDrag(comp, e, action);
        }
    }

    @Override
    public Document getDocument() {
        return document;
    }

    @Override
    public CaretModel getCaretModel() {
        // Each call gives a new caret model reading the text area's caret, unlike IntelliJ, whose
        // editor keeps one caret model.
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
