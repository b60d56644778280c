// Stand-in for IntelliJ IDEA (not the real IDE): only what the plug-in and the launcher call.
package com.intellij.util;

public interface ThrowableRunnable<E extends Throwable> {
    void run() throws E;
}
