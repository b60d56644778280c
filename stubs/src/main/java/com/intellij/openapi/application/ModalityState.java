// Stand-in for IntelliJ IDEA (not the real IDE): only what the plug-in and the launcher call.
package com.intellij.openapi.application;

import java.awt.Component;

public class ModalityState {
    private static final ModalityState ANY = new ModalityState();

    public static ModalityState stateForComponent(Component component) {
        // Ignores the component, unlike IntelliJ.
        return ANY;
    }
}
