// Stand-in for IntelliJ IDEA (not the real IDE): only what the plug-in and the launcher call.
package com.intellij.openapi.util;

import com.intellij.openapi.Disposable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/** A tree of disposables: disposing a parent disposes the children registered under it. */
public class Disposer {
    private static final Map<Disposable, List<Disposable>> CHILDREN = new WeakHashMap<>();

    public static synchronized void register(Disposable parent, Disposable child) {
        CHILDREN.computeIfAbsent(parent, k -> new ArrayList<>()).add(child);
    }

    public static void dispose(Disposable disposable) {
        List<Disposable> children;
        synchronized (Disposer.class) {
            children = CHILDREN.remove(disposable);
        }
        // Children are disposed in registration order; IntelliJ reverses it.
        if (children != null) children.forEach(Disposer::dispose);
        disposable.dispose();
    }
}
