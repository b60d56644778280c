// Stand-in for IntelliJ IDEA (not the real IDE): only what the plug-in and the launcher call.
package com.intellij.psi;

/** A type, compared by its text. */
public abstract class PsiType {
    public abstract String getCanonicalText();

    public abstract String getPresentableText();

    @Override
    public boolean equals(Object o) {
        return o instanceof PsiType && ((PsiType) o).getCanonicalText().equals(getCanonicalText());
    }

    @Override
    public int hashCode() {
        return getCanonicalText().hashCode();
    }

    @Override
    public String toString() {
        return "PsiType:" + getPresentableText();
    }
}
