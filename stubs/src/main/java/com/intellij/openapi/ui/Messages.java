// Stand-in for IntelliJ IDEA (not the real IDE): only what the plug-in and the launcher call.
package com.intellij.openapi.ui;

import com.intellij.openapi.project.Project;
import java.awt.EventQueue;
import java.util.concurrent.atomic.AtomicReference;
import javax.swing.Icon;
import javax.swing.JOptionPane;

/** Message dialogs as Swing option panes. A test may answer them through {@link #setTestDialog}. */
public class Messages {
    public static final int OK = 0;
    public static final int CANCEL = 2;

    /** Answers a dialog in place of a person: gets its title and message, returns the answer. */
    public interface TestDialog {
        String answer(String title, String message);
    }

    private static volatile TestDialog testDialog;

    /** Only a test's own call sets this; null shows real dialogs again. */
    public static void setTestDialog(TestDialog dialog) {
        testDialog = dialog;
    }

    public static String showInputDialog(String message, String title, Icon icon, String initialValue, InputValidator validator) {
        TestDialog test = testDialog;
        if (test != null) return test.answer(title, message);
        // The validator is ignored here; IntelliJ disables OK while it rejects the input.
        return onEdt(() -> (String) JOptionPane.showInputDialog(null, message, title, JOptionPane.QUESTION_MESSAGE, icon, null, initialValue));
    }

    public static int showDialog(Project project, String message, String title, String[] options, int defaultOptionIndex, Icon icon) {
        return showDialog(message, title, options, defaultOptionIndex, icon);
    }

    public static int showDialog(String message, String title, String[] options, int defaultOptionIndex, Icon icon) {
        return show(title, message, JOptionPane.INFORMATION_MESSAGE, options, defaultOptionIndex);
    }

    public static void showWarningDialog(String message, String title) {
        show(title, message, JOptionPane.WARNING_MESSAGE, new String[0], 0);
    }

    public static void showErrorDialog(String message, String title) {
        show(title, message, JOptionPane.ERROR_MESSAGE, new String[0], 0);
    }

    private static int show(String title, String message, int type, String[] options, int defaultIndex) {
        TestDialog test = testDialog;
        if (test != null) {
            String answer = test.answer(title, message);
            return answer == null ? -1 : OK;
        }
        Object[] buttons = options == null || options.length == 0 ? new Object[]{"OK"} : options;
        return onEdt(() -> JOptionPane.showOptionDialog(null, message, title, JOptionPane.DEFAULT_OPTION, type, null,
                buttons, buttons[Math.min(Math.max(defaultIndex, 0), buttons.length - 1)]));
    }

    private static <T> T onEdt(java.util.function.Supplier<T> dialog) {
        if (EventQueue.isDispatchThread()) return dialog.get();
        AtomicReference<T> result = new AtomicReference<>();
        try {
            EventQueue.invokeAndWait(() -> result.set(dialog.get()));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return result.get();
    }
}
