/*
 * Lays out the parts of an inspection built on the BaseTa base types: a default highlight level, a
 * visitor that walks PSI classes and records problems in the problem holder, and a quick fix bound
 * to the reported element.
 */
package com.pelronor.code.analysis.demo

import com.intellij.codeHighlighting.HighlightDisplayLevel
import com.intellij.codeInspection.ProblemHighlightType
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiClass
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import com.pelronor.code.analysis.common.inspections.base.BaseTaJavaInspection
import com.pelronor.code.analysis.common.inspections.base.BaseTaQuickFix
import com.pelronor.code.analysis.common.inspections.base.BaseTaVisitor

class KotlinDemo : BaseTaJavaInspection() {

    /**
     * Error is the severity this inspection starts with.
     */
    override fun getDefaultLevel(): HighlightDisplayLevel {
        return HighlightDisplayLevel.ERROR
    }

    override fun buildVisitor(): BaseTaVisitor {
        return object : BaseTaVisitor() {
            override fun visitClass(aClass: PsiClass?) {
                TODO("此处实现代码访问的代码")
            }
        }
    }

    private inner class Visitor : BaseTaVisitor() {

        override fun visitClass(aClass: PsiClass) {
            // The descriptor covers the whole class element, uses the inspection's display name as
            // its message, and attaches a QuickFix bound to that same class.
            val descriptor= tHolder.manager.createProblemDescriptor(aClass, displayName, true,
                    ProblemHighlightType.ERROR,onTheFly, QuickFix(aClass))
            tHolder.registerProblem(descriptor)
        }
    }

    private inner class QuickFix(element: PsiElement) : BaseTaQuickFix(element) {
        override fun getBundleClassName(): String {
            // Yields the fully qualified name of KotlinDemo, namely
            // com.pelronor.code.analysis.demo.KotlinDemo.
            return KotlinDemo::class.java.name
        }

        override fun invoke(project: Project, file: PsiFile, startElement: PsiElement, endElement: PsiElement) {

        }
    }

}
