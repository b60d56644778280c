// Stand-in for IntelliJ IDEA (not the real IDE): only what the plug-in and the launcher call.
package com.intellij.openapi.command;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;
import com.intellij.util.ThrowableRunnable;

/** Runs an edit on the Swing event thread, where documents change. */
public class WriteCommandAction {
    public static Builder writeCommandAction(Project project) {
        return new Builder();
    }

    public static void runWriteCommandAction(Project project, Runnable runnable) {
        // No write lock or undo step here, unlike IntelliJ.
        ApplicationManager.getApplication().invokeAndWait(runnable);
    }

    public static class Builder {
        public <E extends Throwable> void run(ThrowableRunnable<E> action) throws E {
            Throwable[] failure = new Throwable[1];
            ApplicationManager.getApplication().invokeAndWait(() -> {
                try {
                    action.run();
                } catch (Throwable t) {
                    failure[0] = t;
                }
            });
            if (failure[0] != null) {
                @SuppressWarnings("unchecked") E e = (E) failure[0];
                throw e;
            }
        }
    }
}
