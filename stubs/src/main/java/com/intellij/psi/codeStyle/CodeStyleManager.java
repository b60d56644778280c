// Stand-in for IntelliJ IDEA (not the real IDE): only what the plug-in and the launcher call.
package com.intellij.psi.codeStyle;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;

public class CodeStyleManager {
    public static CodeStyleManager getInstance(Project project) {
        return project.getComponent(CodeStyleManager.class);
    }

    public PsiElement reformat(PsiElement element) {
        return element;
    }
}
