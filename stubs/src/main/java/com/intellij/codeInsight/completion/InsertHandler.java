// Stand-in for IntelliJ IDEA (not the real IDE): only what the plug-in and the launcher call.
package com.intellij.codeInsight.completion;

import com.intellij.codeInsight.lookup.LookupElement;

public interface InsertHandler<T extends LookupElement> {
    /** Completes the text after the lookup string was inserted; returns the new text. */
    String handleInsert(String text, int tailOffset, T item);
}
