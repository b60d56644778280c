// Stand-in for IntelliJ IDEA (not the real IDE): only what the plug-in and the launcher call.
package com.intellij.psi.impl;

import com.intellij.lang.jvm.JvmModifier;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiParameter;
import com.intellij.psi.PsiType;
import java.util.Set;

public class PsiClassImplUtil {
    /**
     * Simple names are accepted, so a parameter whose type is another package's class named String
     * still matches in this stub, unlike IntelliJ, which compares the resolved qualified type.
     */
    private static final Set<String> STRING_ARRAY = Set.of("String[]", "java.lang.String[]", "String...", "java.lang.String...");
    private static final Set<String> STRING = Set.of("String", "java.lang.String");
    private static final Set<String> INSTRUMENTATION = Set.of("Instrumentation", "java.lang.instrument.Instrumentation");

    /** A {@code public static void main(String[])} or {@code premain(String[, Instrumentation])} entry point. */
    public static boolean isMainOrPremainMethod(PsiMethod method) {
        PsiType returnType = method.getReturnType();
        if (!method.hasModifier(JvmModifier.PUBLIC) || !method.hasModifier(JvmModifier.STATIC)
                || returnType == null || !returnType.getCanonicalText().equals("void")) {
            return false;
        }
        PsiParameter[] parameters = method.getParameterList().getParameters();
        if (method.getName().equals("main")) {
            return parameters.length == 1 && STRING_ARRAY.contains(parameters[0].getType().getCanonicalText());
        }
        return method.getName().equals("premain") && (parameters.length == 1 || parameters.length == 2)
                && STRING.contains(parameters[0].getType().getCanonicalText())
                && (parameters.length == 1 || INSTRUMENTATION.contains(parameters[1].getType().getCanonicalText()));
    }
}
