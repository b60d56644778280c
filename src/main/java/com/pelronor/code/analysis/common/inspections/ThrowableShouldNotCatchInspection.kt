/*
 * Reports catch sections whose caught type is Throwable, at error level both by default and in the
 * registered problem.
 */
package com.pelronor.code.analysis.common.inspections

import com.intellij.codeHighlighting.HighlightDisplayLevel
import com.intellij.codeInspection.ProblemHighlightType
import com.intellij.psi.PsiCatchSection
import com.pelronor.code.analysis.common.inspections.base.BaseTaJavaInspection
import com.pelronor.code.analysis.common.inspections.base.BaseTaVisitor

/**
 * 不应该捕获Throwable
 */
class ThrowableShouldNotCatchInspection : BaseTaJavaInspection() {
    companion object {
        private val THROWABLE = arrayOf("Throwable", "java.lang.Throwable")
    }

    override fun getDefaultLevel(): HighlightDisplayLevel {
        return HighlightDisplayLevel.ERROR
    }

    override fun buildVisitor(): BaseTaVisitor {
        return ThrowableCatchVisitor()
    }

    private inner class ThrowableCatchVisitor : BaseTaVisitor() {
        override fun visitCatchSection(section: PsiCatchSection?) {
            // A multi-catch such as (IOException | Throwable t) is not matched, since its type text
            // names both types.
            val catchType = section?.catchType ?: return
            // The canonical text is compared, and both the short and the qualified spelling are
            // listed so either form matches.
            if (!THROWABLE.contains(catchType.canonicalText)) return
            // The problem is placed on the catch parameter, or on the whole section when there is
            // none.
            val descriptor = tHolder.manager.createProblemDescriptor(section.parameter ?: section, displayName, true,
                    ProblemHighlightType.ERROR, onTheFly)
            tHolder.registerProblem(descriptor)
        }
    }
}
