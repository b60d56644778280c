/*
 * Flags a method whose body exists but holds no statements and nothing besides braces and
 * whitespace. It offers a fix that replaces the body with one throwing NotImplementedException.
 * The visitor registers the method itself, which the fix casts back to PsiMethod. The fix swaps in
 * a code block built from a text template and then reformats the result.
 */
package com.pelronor.code.analysis.common.inspections

import com.intellij.codeHighlighting.HighlightDisplayLevel
import com.intellij.codeInspection.ProblemHighlightType
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import com.intellij.psi.PsiMethod
import com.pelronor.code.analysis.common.inspections.base.BaseTaJavaInspection
import com.pelronor.code.analysis.common.inspections.base.BaseTaQuickFix
import com.pelronor.code.analysis.common.inspections.base.BaseTaVisitor
import com.pelronor.code.analysis.common.inspections.util.reformatCode
import com.pelronor.code.analysis.common.inspections.util.getElementFactory

class MethodBodyShouldNotEmptyInspection : BaseTaJavaInspection() {
    companion object {
        /**
         * The template relies on line breaks only; reformatting after insertion supplies the
         * indentation.
         */
        private const val THROW_NOT_IMPLEMENTED_EXCEPTION = "{\nthrow new NotImplementedException();\n}"
    }

    override fun getDefaultLevel(): HighlightDisplayLevel {
        return HighlightDisplayLevel.WARNING
    }

    override fun buildVisitor(): BaseTaVisitor {
        return MethodBodyVisitor()
    }

    private inner class MethodBodyVisitor : BaseTaVisitor() {
        override fun visitMethod(method: PsiMethod?) {
            if (method == null) return
            // Methods without a body, such as abstract or interface declarations, are never
            // reported.
            val codeBlock = method.body ?: return
            if (codeBlock.statements.size != 0) return
            // Body holds nothing but braces, line breaks and whitespace
            val blockStr = codeBlock.text.replace("{", "").replace("}", "").replace("\n", "")
            if (blockStr.trim().isNotEmpty()) return
            // The problem uses ERROR highlighting even though the inspection's default level is
            // WARNING.
            val descriptor = tHolder.manager.createProblemDescriptor(method,
                    displayName, true,
                    ProblemHighlightType.ERROR, onTheFly,
                    MethodBodyQuickFix(method))
            tHolder.registerProblem(descriptor)
        }
    }

    private inner class MethodBodyQuickFix(element: PsiElement) : BaseTaQuickFix(element) {
        override fun getBundleClassName(): String {
            return MethodBodyShouldNotEmptyInspection::class.java.name
        }

        override fun invoke(project: Project, file: PsiFile, startElement: PsiElement, endElement: PsiElement) {
            val method = startElement as PsiMethod
            // The visitor reports only methods that have a body, which the non-null assertion
            // relies on. The block is created with the method as its context.
            method.body!!.replace(getElementFactory(project).createCodeBlockFromText(THROW_NOT_IMPLEMENTED_EXCEPTION, method))
            // method.body is read again because replace puts a new block in the tree.
            reformatCode(project,method.body!!)
        }

    }
}
