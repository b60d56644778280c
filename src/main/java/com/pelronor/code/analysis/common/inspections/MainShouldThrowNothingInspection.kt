/*
 * Reports a main or premain method that declares thrown types and offers a fix that deletes its
 * throws clause. The visitor anchors the problem on the method's throws list with a fixed message.
 * That same list becomes the fix's startElement.
 */
package com.pelronor.code.analysis.common.inspections

import com.intellij.codeHighlighting.HighlightDisplayLevel
import com.intellij.codeInspection.ProblemHighlightType
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import com.intellij.psi.PsiMethod
import com.intellij.psi.impl.PsiClassImplUtil
import com.pelronor.code.analysis.common.inspections.base.BaseTaJavaInspection
import com.pelronor.code.analysis.common.inspections.base.BaseTaQuickFix
import com.pelronor.code.analysis.common.inspections.base.BaseTaVisitor

/**
 * Declared open, so other inspections can extend it.
 */
open class MainShouldThrowNothingInspection : BaseTaJavaInspection() {

    override fun buildVisitor(): BaseTaVisitor {
        return MainShouldNotThrowAnythingVisitor()
    }

    override fun getDefaultLevel(): HighlightDisplayLevel {
        return HighlightDisplayLevel.ERROR
    }

    private inner class MainShouldNotThrowAnythingVisitor : BaseTaVisitor() {
        override fun visitMethod(psiMethod: PsiMethod?) {
            if (psiMethod == null) return
            if (!PsiClassImplUtil.isMainOrPremainMethod(psiMethod)) {
                return
            }
            val throwsList = psiMethod.throwsList
            // A method written without a throws clause has an empty throws list and leaves here.
            if (throwsList.children.isEmpty()) return
            // This second check also requires at least one resolved thrown type before reporting.
            if (psiMethod.throwsTypes.isEmpty()) return
            // Anchoring on the throws list rather than the method lets the fix delete exactly that
            // element.
            val descriptor = tHolder.manager.createProblemDescriptor(throwsList,
                    "main方法不应该抛出任何异常",
                    RemoveThrowsFromMainMethodQuickFix(throwsList),
                    ProblemHighlightType.ERROR,
                    onTheFly)
            tHolder.registerProblem(descriptor)
        }

    }

    private inner class RemoveThrowsFromMainMethodQuickFix(element: PsiElement) : BaseTaQuickFix(element) {
        override fun getBundleClassName(): String {
            return MainShouldThrowNothingInspection::class.java.name
        }

        override fun invoke(project: Project, file: PsiFile, startElement: PsiElement, endElement: PsiElement) {
            // Deleting the list removes every declared type at once; for "throws IOException,
            // Exception" both go.
            startElement.delete()
        }

    }
}
