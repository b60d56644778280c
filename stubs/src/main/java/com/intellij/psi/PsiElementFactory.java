// Stand-in for IntelliJ IDEA (not the real IDE): only what the plug-in and the launcher call.
package com.intellij.psi;

public interface PsiElementFactory {
    PsiExpression createExpressionFromText(String text, PsiElement context);

    PsiCodeBlock createCodeBlockFromText(String text, PsiElement context);

    PsiJavaCodeReferenceElement createClassReferenceElement(PsiClass aClass);

    PsiClassType createType(PsiClass aClass);

    PsiTypeElement createTypeElement(PsiType type);
}
