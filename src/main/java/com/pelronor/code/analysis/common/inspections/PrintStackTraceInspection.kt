/*
 * Flags Java expression statements whose text contains a printStackTrace call and offers a fix
 * that removes them. The visitor tests each expression statement's text against a regular
 * expression. For each match it registers an error-level descriptor on the statement, with a quick
 * fix bound to that statement.
 */
package com.pelronor.code.analysis.common.inspections

import com.intellij.codeHighlighting.HighlightDisplayLevel
import com.intellij.codeInspection.ProblemHighlightType
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiExpressionStatement
import com.intellij.psi.PsiFile
import com.pelronor.code.analysis.common.inspections.base.BaseTaJavaInspection
import com.pelronor.code.analysis.common.inspections.base.BaseTaQuickFix
import com.pelronor.code.analysis.common.inspections.base.BaseTaVisitor
import java.util.regex.Pattern

/**
 * printStackTrace()
 *
 * @see [java.lang.Throwable.printStackTrace]
 */
class PrintStackTraceInspection : BaseTaJavaInspection() {
    companion object {
        /**
         * Used with find on the statement text, so "e.printStackTrace();" and
         * "log(e).printStackTrace(System.err);" both match, while a call with no dot before the
         * name or with no closing ");" does not.
         */
        private val REGEX = Pattern.compile(".*\\.printStackTrace\\(.*\\);")
    }

    override fun getDefaultLevel(): HighlightDisplayLevel {
        return HighlightDisplayLevel.ERROR
    }

    override fun buildVisitor(): BaseTaVisitor {
        return PrintStackTraceVisitor()
    }

    /**
     * printStackTrace()
     */
    private inner class PrintStackTraceVisitor : BaseTaVisitor() {

        override fun visitExpressionStatement(statement: PsiExpressionStatement?) {
            // Newlines are stripped because the pattern's dots do not cross line breaks, so a call
            // split over several lines still matches; a null statement ends the visit.
            val text = statement?.text?.replace("\n", "") ?: return
            if (REGEX.matcher(text).find()) {
                val statementProblem =
                    tHolder.manager.createProblemDescriptor(
                        statement,
                        displayName,
                        true,
                        ProblemHighlightType.ERROR,
                        onTheFly,
                        PrintStackTraceQuickFix(statement)
                    )
                tHolder.registerProblem(statementProblem)
            }
        }
    }

    private inner class PrintStackTraceQuickFix(element: PsiElement) : BaseTaQuickFix(element) {
        override fun getBundleClassName(): String = PrintStackTraceInspection::class.java.name
        override fun invoke(project: Project, file: PsiFile, startElement: PsiElement, endElement: PsiElement) {
            // Removes the whole flagged expression statement, not just the call inside it.
            startElement.delete()
        }
    }

}
