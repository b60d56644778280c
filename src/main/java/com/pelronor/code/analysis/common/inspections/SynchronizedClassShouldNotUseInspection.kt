/*
 * Warns about local variables declared as Vector, Hashtable, Stack or StringBuffer and offers to
 * retype them with an unsynchronized class. The visitor compares the string form of each local
 * variable's raw class type against a fixed list. On a match it anchors a weak-warning descriptor
 * on the variable's parent and puts a quick fix on the variable's name that carries the matched
 * string. The fix maps that string to a replacement class, resolves it, and passes it with the
 * variable to replaceWithNewPsiTypeViaClassName.
 */
package com.pelronor.code.analysis.common.inspections

import com.intellij.codeHighlighting.HighlightDisplayLevel
import com.intellij.codeInspection.ProblemHighlightType
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import com.intellij.psi.PsiIdentifier
import com.intellij.psi.PsiLocalVariable
import com.intellij.psi.impl.source.PsiClassReferenceType
import com.pelronor.code.analysis.common.inspections.base.BaseTaJavaInspection
import com.pelronor.code.analysis.common.inspections.base.BaseTaQuickFix
import com.pelronor.code.analysis.common.inspections.base.BaseTaVisitor
import com.pelronor.code.analysis.common.inspections.util.findClass
import com.pelronor.code.analysis.common.inspections.util.replaceWithNewPsiTypeViaClassName

/**
 *  线程安全集合类不应该被使用
 */
class SynchronizedClassShouldNotUseInspection : BaseTaJavaInspection() {

    companion object{
        /**
         * These are compared with rawType().toString(), which holds only the short class name, so
         * any class simply named Vector matches regardless of package.
         */
        private const val VECTOR_PSI = "PsiType:Vector"
        private const val HASH_TABLE_PSI = "PsiType:Hashtable"
        private const val STACK_PSI = "PsiType:Stack"
        private const val STRING_BUFFER_PSI = "PsiType:StringBuffer"

        private const val JAVA_UTIL_ARRAY_DEQUE = "java.util.ArrayDeque"
        val SYNCHRONIZED_CLASS = arrayOf(VECTOR_PSI, HASH_TABLE_PSI, STACK_PSI, STRING_BUFFER_PSI)
    }

    override fun getDefaultLevel(): HighlightDisplayLevel {
        return HighlightDisplayLevel.WARNING
    }

    override fun buildVisitor(): BaseTaVisitor {
        return SynchronizedClassVisitor()
    }

    private inner class SynchronizedClassVisitor : BaseTaVisitor() {
        override fun visitLocalVariable(variable: PsiLocalVariable?) {
            val psiType = variable?.type
            // For Vector<String> v the raw type drops the type argument and prints as
            // PsiType:Vector, which is in SYNCHRONIZED_CLASS.
            if (variable!=null && psiType is PsiClassReferenceType && SYNCHRONIZED_CLASS.contains(psiType.rawType().toString())){
                register(variable, psiType.rawType().toString())
            }
        }

        private fun register(variable: PsiLocalVariable,rawType: String) {
            val problem =
                variable.parent?.let {
                    tHolder.manager.createProblemDescriptor(
                        it,
                        displayName,
                        true,
                        ProblemHighlightType.WEAK_WARNING,
                        onTheFly,
                        variable.nameIdentifier?.let { identifier -> QuickFix(identifier,rawType) }
                    )
                }
            if (problem != null) {
                tHolder.registerProblem(problem)
            }
        }
    }

    private inner class QuickFix: BaseTaQuickFix{
        constructor(element: PsiElement):super(element)
        constructor(element: PsiElement,rawType: String):this(element){
            this.rawType = rawType
        }
        override fun getBundleClassName(): String {
            return SynchronizedClassShouldNotUseInspection::class.java.name
        }

        /**
         * Set only by the two-argument constructor, which is the one register uses; invoke reads
         * it to choose the replacement.
         */
        private lateinit var rawType: String

        override fun invoke(project: Project, file: PsiFile, startElement: PsiElement, endElement: PsiElement) {
            if (startElement !is PsiIdentifier) return
            val variable = startElement.parent
            // Stack becomes ArrayDeque, Vector becomes ArrayList, StringBuffer becomes
            // StringBuilder and Hashtable becomes HashMap; an unlisted type or an unresolved class
            // makes the fix return without changes.
            val replacementClass = when(rawType){
                VECTOR_PSI    -> findClass("java.util.ArrayList",project,startElement)?:return
                STRING_BUFFER_PSI -> findClass("java.lang.StringBuilder",project,startElement)?:return
                STACK_PSI        -> findClass(JAVA_UTIL_ARRAY_DEQUE,project,startElement)?:return
                HASH_TABLE_PSI      -> findClass("java.util.HashMap",project,startElement)?:return
                else -> return
            }
            replaceWithNewPsiTypeViaClassName(replacementClass,variable,project)
        }
    }
}
