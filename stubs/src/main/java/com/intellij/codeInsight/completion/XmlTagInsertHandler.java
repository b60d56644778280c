// Stand-in for IntelliJ IDEA (not the real IDE): only what the plug-in and the launcher call.
package com.intellij.codeInsight.completion;

import com.intellij.codeInsight.lookup.LookupElement;

/** After a chosen tag name, closes the tag: {@code <name} becomes {@code <name></name>}. */
public class XmlTagInsertHandler implements InsertHandler<LookupElement> {
    public static final XmlTagInsertHandler INSTANCE = new XmlTagInsertHandler();

    @Override
    public String handleInsert(String text, int tailOffset, LookupElement item) {
        String closing = "></" + item.getLookupString() + ">";
        return text.substring(0, tailOffset) + closing + text.substring(tailOffset);
    }
}
