// Stand-in for IntelliJ IDEA (not the real IDE): only what the plug-in and the launcher call.
package com.intellij.psi;

/**
 * Each typed visit here passes straight to visitElement, unlike IntelliJ, where field, local
 * variable and statement visits go through visitVariable or visitStatement first.
 */
public abstract class JavaElementVisitor extends PsiElementVisitor {
    public void visitJavaFile(PsiJavaFile file) {
        visitFile(file);
    }

    public void visitClass(PsiClass aClass) {
        visitElement(aClass);
    }

    public void visitMethod(PsiMethod method) {
        visitElement(method);
    }

    public void visitField(PsiField field) {
        visitElement(field);
    }

    public void visitLocalVariable(PsiLocalVariable variable) {
        visitElement(variable);
    }

    public void visitExpressionStatement(PsiExpressionStatement statement) {
        visitElement(statement);
    }

    public void visitReturnStatement(PsiReturnStatement statement) {
        visitElement(statement);
    }

    public void visitReferenceExpression(PsiReferenceExpression expression) {
        visitElement(expression);
    }

    public void visitCatchSection(PsiCatchSection section) {
        visitElement(section);
    }

    public void visitThrowStatement(PsiThrowStatement statement) {
        visitElement(statement);
    }

    public void visitConditionalExpression(PsiConditionalExpression expression) {
        visitElement(expression);
    }
}
