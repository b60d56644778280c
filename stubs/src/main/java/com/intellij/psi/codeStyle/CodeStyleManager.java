// Stand-in for IntelliJ IDEA (not the real IDE): only what the plug-in and the launcher call.
package com.intellij.psi.codeStyle;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import standin.psi.JavaFile;

public class CodeStyleManager {
    public static CodeStyleManager getInstance(Project project) {
        return project.getComponent(CodeStyleManager.class);
    }

    /** A whole Java file is rewritten pretty-printed; an element inserted by an edit is already. */
    public PsiElement reformat(PsiElement element) {
        if (element instanceof JavaFile) ((JavaFile) element).reformat();
        return element;
    }
}
