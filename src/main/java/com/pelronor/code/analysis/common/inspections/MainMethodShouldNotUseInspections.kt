/*
 * Reports any main or premain method as an error and offers a quick fix that renames it to
 * "main1". The visitor tests each method with PsiClassImplUtil.isMainOrPremainMethod and registers
 * the problem on the whole method with the rename fix attached. The fix receives that method as
 * startElement and hands it to renameElement.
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
import com.pelronor.code.analysis.common.inspections.util.renameElement

class MainMethodShouldNotUseInspections : BaseTaJavaInspection() {
    override fun buildVisitor(): BaseTaVisitor {
        return MainMethodShouldNotUseVisitor()
    }

    override fun getDefaultLevel(): HighlightDisplayLevel {
        return HighlightDisplayLevel.ERROR
    }

    private inner class MainMethodShouldNotUseVisitor : BaseTaVisitor() {
        override fun visitMethod(psiMethod: PsiMethod?) {
            if (psiMethod == null) return
            // Every method that is not recognised as a main or premain entry point is ignored.
            if (!PsiClassImplUtil.isMainOrPremainMethod(psiMethod)) {
                return
            }
            // The problem is anchored on the method, so the fix's startElement is the method
            // declaration itself.
            val descriptor = tHolder.manager.createProblemDescriptor(psiMethod,
                displayName,
                RemoveMainMethodQuickFix(psiMethod),
                ProblemHighlightType.ERROR,
                onTheFly)
            tHolder.registerProblem(descriptor)
        }

    }

    private inner class RemoveMainMethodQuickFix(element: PsiElement) : BaseTaQuickFix(element) {
        override fun getBundleClassName(): String {
            return MainMethodShouldNotUseInspections::class.java.name
        }

        override fun invoke(project: Project, file: PsiFile, startElement: PsiElement, endElement: PsiElement) {
            // After the rename the method no longer has the entry-point name, so the check stops
            // matching it.
            renameElement(project, startElement, "main1")
        }

    }
}
