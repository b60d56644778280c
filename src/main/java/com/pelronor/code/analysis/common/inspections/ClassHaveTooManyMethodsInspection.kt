/*
 * Flags Java classes whose number of non-static methods is above a configurable limit. The limit
 * lives in methodMaxLimit, which the options panel edits by the field name that getFieldNames also
 * returns. Two paths check a class. checkClass builds an INFORMATION problem through an
 * InspectionManager, while the visitor from buildVisitor registers a WEAK_WARNING through its
 * holder. Both use displayName as the message.
 */
package com.pelronor.code.analysis.common.inspections

import com.intellij.codeHighlighting.HighlightDisplayLevel
import com.intellij.codeInspection.InspectionManager
import com.intellij.codeInspection.ProblemDescriptor
import com.intellij.codeInspection.ProblemHighlightType
import com.intellij.codeInspection.ui.SingleIntegerFieldOptionsPanel
import com.intellij.lang.jvm.JvmModifier
import com.intellij.psi.PsiClass
import com.pelronor.code.analysis.common.inspections.base.BaseTaJavaInspection
import com.pelronor.code.analysis.common.inspections.base.BaseTaVisitor
import com.pelronor.code.analysis.common.inspections.base.Constants

import javax.swing.JComponent

/**
 * 类不应该有太多的方法(实例)
 */
class ClassHaveTooManyMethodsInspection : BaseTaJavaInspection() {

    /**
     * JvmField exposes a plain public Java field, which a panel that binds by field name needs in
     * place of a getter and setter.
     */
    @JvmField
    var methodMaxLimit: Int = Constants.METHOD_MAX_LIMIT


    /**
     * This returns empty text; the problems built here take displayName as their message.
     */
    override fun buildErrorString(vararg infos: Any?): String {
        return ""
    }

    override fun getFieldNames(): Array<String> {
        return arrayOf(Constants.METHOD_MAX_LIMIT_FIELD)
    }

    override fun buildVisitor(): BaseTaVisitor {
        return MethodCountVisitor()
    }

    override fun getDefaultLevel(): HighlightDisplayLevel {
        return HighlightDisplayLevel.WEAK_WARNING
    }

    override fun createOptionsPanel(): JComponent? {
        return SingleIntegerFieldOptionsPanel(
            "类的实例方法数量",
            this,
            Constants.METHOD_MAX_LIMIT_FIELD
        )
    }

    override fun checkClass(
        aClass: PsiClass,
        manager: InspectionManager,
        isOnTheFly: Boolean
    ): Array<ProblemDescriptor>? {
        // The check is strict. With a limit of 10, a class with 10 instance methods passes and one
        // with 11 is flagged.
        if (instanceMethodCount(aClass) > methodMaxLimit) {
            val descriptor = manager.createProblemDescriptor(
                aClass,
                displayName,
                true,
                ProblemHighlightType.INFORMATION,
                isOnTheFly
            )
            return arrayOf(descriptor)
        }
        // Classes within the limit fall through to the base class's result.
        return super.checkClass(aClass, manager, isOnTheFly)
    }

    /**
     * Only non-static methods count; constructors returned by methods are included.
     */
    private fun instanceMethodCount(aClass: PsiClass): Int {
        return aClass.methods.count { !it.hasModifier(JvmModifier.STATIC) }
    }


    private inner class MethodCountVisitor : BaseTaVisitor() {
        override fun visitClass(aClass: PsiClass?) {
            // A null class counts as zero methods. Its descriptor also stays null, so nothing is
            // registered for it.
            if (methodMaxLimit < (aClass?.let { instanceMethodCount(it) } ?: 0)) {
                val descriptor = aClass?.let {
                    // The null argument passes no quick fixes, and onTheFly comes from the visitor
                    // rather than from a parameter.
                    tHolder.manager.createProblemDescriptor(
                        it, displayName, onTheFly, null,
                        ProblemHighlightType.WEAK_WARNING
                    )
                }
                descriptor?.let { tHolder.registerProblem(it) }
            }
        }
    }
}
