// Stand-in for IntelliJ IDEA (not the real IDE): only what the plug-in and the launcher call.
package com.intellij.codeInsight.lookup;

import com.intellij.codeInsight.completion.InsertHandler;

public class LookupElementBuilder extends LookupElement {
    private final String lookupString;
    private final InsertHandler<LookupElement> insertHandler;

    private LookupElementBuilder(String lookupString, InsertHandler<LookupElement> insertHandler) {
        this.lookupString = lookupString;
        this.insertHandler = insertHandler;
    }

    public static LookupElementBuilder create(String lookupString) {
        return new LookupElementBuilder(lookupString, null);
    }

    public LookupElementBuilder withInsertHandler(InsertHandler<LookupElement> insertHandler) {
        return new LookupElementBuilder(lookupString, insertHandler);
    }

    @Override
    public String getLookupString() {
        return lookupString;
    }

    public InsertHandler<LookupElement> getInsertHandler() {
        return insertHandler;
    }
}
