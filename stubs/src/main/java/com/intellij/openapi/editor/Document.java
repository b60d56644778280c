// Stand-in for IntelliJ IDEA (not the real IDE): only what the plug-in and the launcher call.
package com.intellij.openapi.editor;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/** The text of an editor. */
public class Document {
    private final StringBuilder text = new StringBuilder();
    private final List<Consumer<Document>> listeners = new ArrayList<>();

    public Document(CharSequence text) {
        this.text.append(text);
    }

    public String getText() {
        return text.toString();
    }

    public int getTextLength() {
        return text.length();
    }

    /**
     * Unlike IntelliJ, changes here need no write action.
     */
    public void setText(CharSequence newText) {
        text.setLength(0);
        text.append(newText);
        listeners.forEach(l -> l.accept(this));
    }

    public void insertString(int offset, CharSequence s) {
        text.insert(offset, s);
        listeners.forEach(l -> l.accept(this));
    }

    public void addChangeListener(Consumer<Document> listener) {
        listeners.add(listener);
    }
}
