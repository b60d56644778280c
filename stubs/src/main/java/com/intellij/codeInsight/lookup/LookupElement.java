// Stand-in for IntelliJ IDEA (not the real IDE): only what the plug-in and the launcher call.
package com.intellij.codeInsight.lookup;

public abstract class LookupElement {
    public abstract String getLookupString();

    @Override
    public String toString() {
        return getLookupString();
    }
}
