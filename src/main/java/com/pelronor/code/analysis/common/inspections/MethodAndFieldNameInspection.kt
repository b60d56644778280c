package com.pelronor.code.analysis.common.inspections

import com.intellij.codeHighlighting.HighlightDisplayLevel
import com.intellij.codeInspection.ProblemHighlightType
import com.intellij.lang.jvm.JvmModifier
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiField
import com.intellij.psi.PsiMethod
import com.pelronor.code.analysis.common.inspections.base.BaseTaJavaInspection
import com.pelronor.code.analysis.common.inspections.base.BaseTaVisitor

/**
 * 方法名与属性名应使用小驼峰命名, 常量(static final)使用大写字母与下划线
 */
class MethodAndFieldNameInspection : BaseTaJavaInspection() {
    /**
     * Regex.matches needs the whole name to match, not just a prefix.
     */
    companion object {
        /**
         * Lower camel case: a lower-case letter first, then letters and digits, e.g. userName.
         */
        private val LOWER_CAMEL_CASE = Regex("[a-z][a-zA-Z0-9]*")

        /**
         * Constants: upper-case words joined by underscores, e.g. MAX_SIZE.
         */
        private val CONSTANT_CASE = Regex("[A-Z][A-Z0-9]*(_[A-Z0-9]+)*")
    }

    override fun getDefaultLevel(): HighlightDisplayLevel {
        return HighlightDisplayLevel.WARNING
    }

    override fun buildVisitor(): BaseTaVisitor {
        return NameVisitor()
    }

    private inner class NameVisitor : BaseTaVisitor() {
        override fun visitMethod(method: PsiMethod?) {
            // Constructors carry the class name, so they are not checked.
            if (method == null || method.isConstructor) return
            // A name starting upper-case or holding an underscore or a dollar sign fails, e.g. Run
            // or get_name.
            if (!LOWER_CAMEL_CASE.matches(method.name)) {
                // The name is highlighted, or the whole method when it has no name identifier.
                register(method.nameIdentifier ?: method)
            }
        }

        override fun visitField(field: PsiField?) {
            if (field == null) return
            // Both modifiers are needed: final int MIN_SIZE is reported, static final int MAX_SIZE
            // is not.
            val isConstant = field.hasModifier(JvmModifier.STATIC) && field.hasModifier(JvmModifier.FINAL)
            // A static final field may use either form; any other field must be lower camel case.
            if (LOWER_CAMEL_CASE.matches(field.name) || (isConstant && CONSTANT_CASE.matches(field.name))) return
            register(field.nameIdentifier ?: field)
        }

        private fun register(element: PsiElement) {
            val descriptor = tHolder.manager.createProblemDescriptor(element, displayName, true,
                    ProblemHighlightType.WARNING, onTheFly)
            tHolder.registerProblem(descriptor)
        }
    }
}
