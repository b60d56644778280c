// Stand-in for IntelliJ IDEA (not the real IDE): only what the plug-in and the launcher call.
package com.intellij.ui.components;

import java.util.Collection;
import javax.swing.DefaultListModel;
import javax.swing.JList;

public class JBList<E> extends JList<E> {
    public static <T> DefaultListModel<T> createDefaultListModel(Collection<? extends T> items) {
        DefaultListModel<T> model = new DefaultListModel<>();
        items.forEach(model::addElement);
        return model;
    }
}
