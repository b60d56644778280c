// Stand-in for IntelliJ IDEA (not the real IDE): only what the plug-in and the launcher call.
package com.intellij.openapi.ui;

import com.intellij.openapi.project.Project;
import java.awt.BorderLayout;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.util.function.Consumer;
import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;

/** A modal Swing dialog around the center panel, with OK and Cancel. */
public abstract class DialogWrapper {
    public static final int OK_EXIT_CODE = 0;
    public static final int CANCEL_EXIT_CODE = 1;

    private static volatile Consumer<DialogWrapper> testShow;

    protected Action myOKAction = new AbstractAction("OK") {
        @Override
        public void actionPerformed(ActionEvent e) {
            doOKAction();
        }
    };
    protected Action myCancelAction = new AbstractAction("Cancel") {
        @Override
        public void actionPerformed(ActionEvent e) {
            doCancelAction();
        }
    };

    private JButton okButton;
    private JButton cancelButton;
    private JDialog dialog;
    private JComponent centerPanel;
    private int exitCode = CANCEL_EXIT_CODE;
    private int width;
    private int height;
    private boolean resizable = true;
    private String title = "";

    /**
     * Both arguments are ignored, so the dialog has no parent window and is centered on screen,
     * unlike IntelliJ, which parents it to the project's frame.
     */
    protected DialogWrapper(Project project, boolean canBeParent) {
    }

    protected DialogWrapper(boolean canBeParent) {
    }

    /** Only a test's own call sets this: show() then hands the dialog to it instead of showing it. */
    public static void setTestShow(Consumer<DialogWrapper> consumer) {
        testShow = consumer;
    }

    protected void init() {
        centerPanel = createCenterPanel();
        // each button is bound to the action it is made with, as a Swing button is
        okButton = new JButton(myOKAction);
        cancelButton = new JButton(myCancelAction);
    }

    protected abstract JComponent createCenterPanel();

    public JComponent getContentPanel() {
        return centerPanel;
    }

    public Action getOKAction() {
        return myOKAction;
    }

    public Action getCancelAction() {
        return myCancelAction;
    }

    public JButton getButton(Action action) {
        return action == myOKAction ? okButton : action == myCancelAction ? cancelButton : null;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * The size is only stored for show, which may grow the packed size but never shrinks it,
     * whereas IntelliJ's setSize resizes the dialog directly.
     */
    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public boolean isResizable() {
        return resizable;
    }

    public void setResizable(boolean resizable) {
        this.resizable = resizable;
    }

    public int getExitCode() {
        return exitCode;
    }

    public boolean isOK() {
        return exitCode == OK_EXIT_CODE;
    }

    protected void doOKAction() {
        close(OK_EXIT_CODE);
    }

    public void doCancelAction() {
        close(CANCEL_EXIT_CODE);
    }

    public void close(int exitCode) {
        this.exitCode = exitCode;
        if (dialog != null) dialog.dispose();
    }

    public void show() {
        Consumer<DialogWrapper> test = testShow;
        if (test != null) {
            test.accept(this);
            return;
        }
        // Off the event thread, show re-runs itself there and waits, whereas IntelliJ requires
        // show to be called on that thread.
        if (!EventQueue.isDispatchThread()) {
            ApplicationManagerHolder.invokeAndWait(this::show);
            return;
        }
        dialog = new JDialog((java.awt.Frame) null, title, true);
        JPanel south = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        if (okButton != null) south.add(okButton);
        if (cancelButton != null) south.add(cancelButton);
        dialog.getContentPane().add(centerPanel == null ? new JPanel() : centerPanel, BorderLayout.CENTER);
        dialog.getContentPane().add(south, BorderLayout.SOUTH);
        dialog.setResizable(resizable);
        dialog.pack();
        if (width > 0 && height > 0) {
            dialog.setSize(Math.max(width, dialog.getWidth()), Math.max(height, dialog.getHeight()));
        }
        dialog.setLocationRelativeTo(null);
        dialog.setVisible(true);
    }

    public boolean showAndGet() {
        show();
        return isOK();
    }

    private static class ApplicationManagerHolder {
        static void invokeAndWait(Runnable r) {
            com.intellij.openapi.application.ApplicationManager.getApplication().invokeAndWait(r);
        }
    }
}
