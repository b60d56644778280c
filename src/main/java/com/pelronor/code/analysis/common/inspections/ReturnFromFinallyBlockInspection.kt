/*
 * Reports return statements that sit inside a finally block and offers a quick fix that deletes
 * them. The visitor asks ControlFlowUtils whether each return statement is within a finally block.
 * If it is, the visitor builds a descriptor anchored on the statement, with a fix bound to it, and
 * registers it.
 */
package com.pelronor.code.analysis.common.inspections

import com.intellij.codeHighlighting.HighlightDisplayLevel
import com.intellij.codeInspection.ProblemHighlightType
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import com.intellij.psi.PsiReturnStatement
import com.siyeh.ig.psiutils.ControlFlowUtils
import com.pelronor.code.analysis.common.inspections.base.BaseTaJavaInspection
import com.pelronor.code.analysis.common.inspections.base.BaseTaQuickFix
import com.pelronor.code.analysis.common.inspections.base.BaseTaVisitor

/**
 * finally块中的return语句
 */
class ReturnFromFinallyBlockInspection : BaseTaJavaInspection() {

    override fun buildVisitor(): BaseTaVisitor {
        return ReturnFromFinallyStatementVisitor()
    }

    /**
     * This is the profile's default level, while each registered descriptor is itself highlighted
     * as WEAK_WARNING.
     */
    override fun getDefaultLevel(): HighlightDisplayLevel {
        return HighlightDisplayLevel.WARNING
    }

    private inner class ReturnFromFinallyStatementVisitor : BaseTaVisitor() {

        override fun visitReturnStatement(statement: PsiReturnStatement?) {
            statement?.also {
                if (!ControlFlowUtils.isInFinallyBlock(statement)) return
                val problemDescriptor = tHolder.manager.createProblemDescriptor(
                    statement, displayName, onTheFly, ReturnFromFinallyStatementQuickFix(statement),
                    ProblemHighlightType.WEAK_WARNING
                )
                tHolder.registerProblem(problemDescriptor)
            }
        }
    }

    private inner class ReturnFromFinallyStatementQuickFix(element: PsiElement) : BaseTaQuickFix(element) {
        override fun getBundleClassName(): String = ReturnFromFinallyBlockInspection::class.java.name
        override fun invoke(project: Project, file: PsiFile, startElement: PsiElement, endElement: PsiElement) {
            // Removes the return statement entirely, including any value expression it returns.
            startElement.delete()
        }
    }
}
