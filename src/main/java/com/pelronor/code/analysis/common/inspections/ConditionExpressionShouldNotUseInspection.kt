/*
 * Reports a conditional (?:) expression that holds another conditional anywhere inside it. The
 * visitor first climbs the parents up to the enclosing statement and returns if it passes another
 * conditional. Only then does it walk the expression's subtree looking for a nested one. Problems
 * go to tHolder with the onTheFly flag that BaseTaJavaInspection sets before the visitor runs.
 */
package com.pelronor.code.analysis.common.inspections

import com.intellij.codeHighlighting.HighlightDisplayLevel
import com.intellij.codeInspection.ProblemHighlightType
import com.intellij.psi.PsiConditionalExpression
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiRecursiveElementWalkingVisitor
import com.intellij.psi.PsiStatement
import com.pelronor.code.analysis.common.inspections.base.BaseTaJavaInspection
import com.pelronor.code.analysis.common.inspections.base.BaseTaVisitor
import com.pelronor.code.analysis.common.inspections.base.Constants

/**
 * 三元表达式不应该嵌套
 */
class ConditionExpressionShouldNotUseInspection : BaseTaJavaInspection() {

    override fun getDefaultLevel(): HighlightDisplayLevel {
        return HighlightDisplayLevel.WARNING
    }

    override fun buildErrorString(vararg infos: Any?): String {
        return Constants.OVER_TWO_CONDITIONAL_EXPRESSION
    }

    override fun buildVisitor(): BaseTaVisitor {
        return NestedConditionVisitor()
    }

    private inner class NestedConditionVisitor : BaseTaVisitor() {
        override fun visitConditionalExpression(expression: PsiConditionalExpression?) {
            if (expression == null) return
            // Only the outermost conditional of a nest is reported, so a nest is reported once
            // however deep it goes.
            var parent = expression.parent
            // The climb stops at the first enclosing statement; a conditional with no statement
            // above it, such as in a field initializer, climbs until the parent is null.
            while (parent != null && parent !is PsiStatement) {
                if (parent is PsiConditionalExpression) return
                parent = parent.parent
            }
            var nested = false
            // acceptChildren skips the expression itself, so only a conditional strictly inside it
            // sets nested; e.g. a ? b : c leaves it false, while a ? (b ? 1 : 2) : c sets it.
            expression.acceptChildren(object : PsiRecursiveElementWalkingVisitor() {
                override fun visitElement(element: PsiElement) {
                    if (element is PsiConditionalExpression) nested = true
                    super.visitElement(element)
                }
            })
            if (!nested) return
            // The message is the fixed text from buildErrorString, not the display name.
            val descriptor = tHolder.manager.createProblemDescriptor(expression, buildErrorString(), true,
                    ProblemHighlightType.WARNING, onTheFly)
            tHolder.registerProblem(descriptor)
        }
    }
}
