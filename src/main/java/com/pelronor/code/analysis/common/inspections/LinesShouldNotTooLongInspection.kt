/*
 * Flags Java source lines longer than MAX_LINE_COLUMN characters as weak warnings, with the
 * inspection off by default and set to warning level when enabled. The visitor splits the file's
 * whole text into lines. For each line that is too long, it walks every PSI element in the file
 * and registers a problem on each element whose text equals that line without its leading and
 * trailing whitespace. No quick fix is attached to the reported problems.
 */
package com.pelronor.code.analysis.common.inspections

import com.intellij.codeHighlighting.HighlightDisplayLevel
import com.intellij.codeInspection.ProblemHighlightType
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import com.intellij.psi.PsiJavaFile
import com.intellij.psi.PsiRecursiveElementWalkingVisitor
import com.pelronor.code.analysis.common.inspections.base.BaseTaJavaInspection
import com.pelronor.code.analysis.common.inspections.base.BaseTaQuickFix
import com.pelronor.code.analysis.common.inspections.base.BaseTaVisitor

class LinesShouldNotTooLongInspection : BaseTaJavaInspection() {
    companion object {
        /**
         * Counted in characters, so a 121-character line is reported and a 120-character line is
         * not.
         */
        const val MAX_LINE_COLUMN = 120
    }

    override fun getDefaultLevel(): HighlightDisplayLevel {
        return HighlightDisplayLevel.WARNING
    }

    override fun buildVisitor(): BaseTaVisitor {
        return LinesMaxLengthVisitor()
    }


    override fun isEnabledByDefault(): Boolean {
        return false
    }

    inner class LinesMaxLengthVisitor : BaseTaVisitor() {
        /**
         * Each over-long line starts its own walk over the whole tree, so the work grows with the
         * number of long lines times the number of elements.
         */
        override fun visitJavaFile(file: PsiJavaFile?) {
            // Lines come from the file's current text, so unsaved edits are inspected too.
            file?.text?.lines()?.forEach { line ->
                if (line.length > MAX_LINE_COLUMN) {
                    // Mark every element whose text is exactly the over-long line
                    file.acceptChildren(object : PsiRecursiveElementWalkingVisitor() {
                        override fun visitElement(element: PsiElement) {
                            // textMatches compares the element's full text, so only an element
                            // covering exactly the trimmed line is reported. A parent and child
                            // with identical text are both reported.
                            if (element.textMatches(line.trim())) {
                                // The boolean enables the tooltip; no quick fix is passed here.
                                val descriptor = tHolder.manager.createProblemDescriptor(element,
                                        displayName, true,
                                        ProblemHighlightType.WEAK_WARNING,
                                        onTheFly)
                                tHolder.registerProblem(descriptor)
                            }
                            // Keeps descending into children, so elements nested inside
                            // non-matching parents are still checked.
                            super.visitElement(element)
                        }
                    })
                }
            }
        }
    }

    private inner class LinesMaxLengthQuickFix(element: PsiElement) : BaseTaQuickFix(element) {
        override fun getBundleClassName(): String {
            return LinesShouldNotTooLongInspection::class.java.name
        }

        override fun invoke(project: Project, file: PsiFile, startElement: PsiElement, endElement: PsiElement) {
        }

    }
}
