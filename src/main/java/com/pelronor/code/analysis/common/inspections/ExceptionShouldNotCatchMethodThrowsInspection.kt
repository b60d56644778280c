package com.pelronor.code.analysis.common.inspections

import com.intellij.codeHighlighting.HighlightDisplayLevel
import com.intellij.codeInspection.ProblemHighlightType
import com.intellij.psi.PsiCatchSection
import com.intellij.psi.PsiClass
import com.intellij.psi.PsiMethod
import com.pelronor.code.analysis.common.inspections.base.BaseTaJavaInspection
import com.pelronor.code.analysis.common.inspections.base.BaseTaVisitor

/**
 * 方法已声明抛出的异常不应该在方法内被捕获
 */
class ExceptionShouldNotCatchMethodThrowsInspection : BaseTaJavaInspection() {

    override fun getDefaultLevel(): HighlightDisplayLevel {
        return HighlightDisplayLevel.WARNING
    }

    override fun buildVisitor(): BaseTaVisitor {
        return CatchThrowsVisitor()
    }

    private inner class CatchThrowsVisitor : BaseTaVisitor() {
        override fun visitCatchSection(section: PsiCatchSection?) {
            val catchType = section?.catchType ?: return
            // The nearest enclosing method; a catch in an initializer or a class body outside any
            // method has none and is skipped.
            var parent = section.parent
            // Stopping at a class keeps a catch in an initializer of a local or anonymous class
            // from being matched against the method around that class.
            while (parent != null && parent !is PsiMethod && parent !is PsiClass) {
                parent = parent.parent
            }
            val method = parent as? PsiMethod ?: return
            // Types are compared by text, so the catch and the throws clause must name the type the
            // same way.
            if (method.throwsTypes.none { it == catchType }) return
            // Only an exact match gets here: catching Exception in a method declaring IOException
            // is not reported. The catch parameter is highlighted when there is one.
            val descriptor = tHolder.manager.createProblemDescriptor(section.parameter ?: section, displayName, true,
                    ProblemHighlightType.WARNING, onTheFly)
            tHolder.registerProblem(descriptor)
        }
    }
}
