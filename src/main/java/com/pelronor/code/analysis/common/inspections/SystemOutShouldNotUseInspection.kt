/*
 * Flags references to System.out and System.err by matching each reference expression's source
 * text against a fixed list.
 */
package com.pelronor.code.analysis.common.inspections

import com.intellij.codeHighlighting.HighlightDisplayLevel
import com.intellij.codeInspection.ProblemHighlightType
import com.intellij.psi.PsiReferenceExpression
import com.pelronor.code.analysis.common.inspections.base.BaseTaJavaInspection
import com.pelronor.code.analysis.common.inspections.base.BaseTaVisitor

/**
 * System.out / System.err 不应该被使用
 */
class SystemOutShouldNotUseInspection : BaseTaJavaInspection() {
    companion object {
        /**
         * The reference text is compared after its spaces are removed, so System .out matches;
         * tabs and line breaks are not stripped, and text containing them does not match.
         */
        private val SYSTEM_STREAMS = arrayOf("System.out", "System.err", "java.lang.System.out", "java.lang.System.err")
    }

    override fun getDefaultLevel(): HighlightDisplayLevel {
        return HighlightDisplayLevel.WARNING
    }

    override fun buildVisitor(): BaseTaVisitor {
        return SystemOutVisitor()
    }

    private inner class SystemOutVisitor : BaseTaVisitor() {
        override fun visitReferenceExpression(expression: PsiReferenceExpression?) {
            // Only the reference to the stream itself is reported, so System.out.println(a) gives
            // one problem, on System.out.
            if (expression == null || !SYSTEM_STREAMS.contains(expression.text.replace(" ", ""))) return
            val descriptor = tHolder.manager.createProblemDescriptor(expression, displayName, true,
                    ProblemHighlightType.WARNING, onTheFly)
            tHolder.registerProblem(descriptor)
        }
    }
}
