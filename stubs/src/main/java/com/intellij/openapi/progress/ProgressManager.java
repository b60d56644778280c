// Stand-in for IntelliJ IDEA (not the real IDE): only what the plug-in and the launcher call.
package com.intellij.openapi.progress;

/** Runs a task to its end on the calling thread, reporting its text to standard error. */
public class ProgressManager {
    private static final ProgressManager INSTANCE = new ProgressManager();

    public static ProgressManager getInstance() {
        return INSTANCE;
    }

    public void run(Task task) {
        // IntelliJ runs the task on a background thread instead.
        task.run(text -> System.err.println("[" + task.getTitle() + "] " + text));
    }

    public void executeNonCancelableSection(Runnable runnable) {
        runnable.run();
    }
}
