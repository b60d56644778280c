// Stand-in for IntelliJ IDEA (not the real IDE): only what the plug-in and the launcher call.
package com.intellij.openapi.application;

import com.intellij.openapi.diagnostic.Logger;

import java.awt.EventQueue;
import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * invokeLater runs on the Swing event thread; pooled threads run on an executor, and a throwable
 * escaping a pooled task is logged at error level, as the IDE reports it.
 */
public class Application {
    private static final Logger LOG = Logger.getInstance(Application.class);

    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "ApplicationImpl pooled thread");
        t.setDaemon(true);
        return t;
    });

    public void invokeLater(Runnable runnable) {
        EventQueue.invokeLater(runnable);
    }

    /**
     * The modality state is ignored, so this runs even while a modal dialog is open.
     */
    public void invokeLater(Runnable runnable, ModalityState state) {
        EventQueue.invokeLater(runnable);
    }

    public void invokeAndWait(Runnable runnable) {
        if (EventQueue.isDispatchThread()) {
            runnable.run();
            return;
        }
        try {
            EventQueue.invokeAndWait(runnable);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e.getCause());
        }
    }

    public Future<?> executeOnPooledThread(Runnable runnable) {
        return pool.submit(() -> {
            try {
                runnable.run();
            } catch (Throwable t) {
                LOG.error(t);
                throw t;
            }
        });
    }

    public boolean isDispatchThread() {
        return EventQueue.isDispatchThread();
    }
}
