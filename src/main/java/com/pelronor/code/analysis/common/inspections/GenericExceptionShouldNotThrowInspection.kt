/*
 * Reports throw statements that construct Exception, RuntimeException or Throwable directly. The
 * visitor takes the class reference of the thrown new expression and compares its qualified name
 * with a fixed list.
 */
package com.pelronor.code.analysis.common.inspections

import com.intellij.codeHighlighting.HighlightDisplayLevel
import com.intellij.codeInspection.ProblemHighlightType
import com.intellij.psi.PsiNewExpression
import com.intellij.psi.PsiThrowStatement
import com.pelronor.code.analysis.common.inspections.base.BaseTaJavaInspection
import com.pelronor.code.analysis.common.inspections.base.BaseTaVisitor

/**
 * 不应该直接抛出Exception、RuntimeException或Throwable, 应抛出具体的异常
 */
class GenericExceptionShouldNotThrowInspection : BaseTaJavaInspection() {
    companion object {
        /**
         * Both short and fully qualified spellings are listed, and matching is exact string
         * equality, so a subclass such as IllegalStateException never matches.
         */
        private val GENERIC_EXCEPTIONS = arrayOf("Exception", "RuntimeException", "Throwable",
                "java.lang.Exception", "java.lang.RuntimeException", "java.lang.Throwable")
    }

    override fun getDefaultLevel(): HighlightDisplayLevel {
        return HighlightDisplayLevel.WARNING
    }

    override fun buildVisitor(): BaseTaVisitor {
        return GenericExceptionVisitor()
    }

    private inner class GenericExceptionVisitor : BaseTaVisitor() {
        override fun visitThrowStatement(statement: PsiThrowStatement?) {
            // Only "throw new ..." is checked; rethrowing a caught variable is not reported.
            val newExpression = statement?.exception as? PsiNewExpression ?: return
            // When there is no class reference, or it has no qualified name, nothing is reported.
            val className = newExpression.classReference?.qualifiedName ?: return
            if (!GENERIC_EXCEPTIONS.contains(className)) return
            val descriptor = tHolder.manager.createProblemDescriptor(statement, displayName, true,
                    ProblemHighlightType.WARNING, onTheFly)
            tHolder.registerProblem(descriptor)
        }
    }
}
