// Stand-in for IntelliJ IDEA (not the real IDE): only what the plug-in and the launcher call.
package com.intellij.psi.impl;

import com.intellij.psi.PsiMethod;

public class PsiClassImplUtil {
    /** A {@code public static void main(String[])} or {@code premain} entry point. */
    public static boolean isMainOrPremainMethod(PsiMethod method) {
        return false;
    }
}
