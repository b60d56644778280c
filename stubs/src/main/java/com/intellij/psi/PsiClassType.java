// Stand-in for IntelliJ IDEA (not the real IDE): only what the plug-in and the launcher call.
package com.intellij.psi;

public abstract class PsiClassType extends PsiType {
    public abstract PsiClassType rawType();
}
