/*
 * Reports fields that redeclare an inherited field with the same name and type, and offers a
 * rename fix. For each visited class the visitor separates inherited fields from the class's own
 * fields and compares every pair. It registers an error-level descriptor on each own field that
 * matches, then passes the class on to the base visitor's visitClass. The quick fix derives a new
 * name from the field's current name and hands it to renameElement.
 */
package com.pelronor.code.analysis.common.inspections

import com.intellij.codeHighlighting.HighlightDisplayLevel
import com.intellij.codeInspection.ProblemHighlightType
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiClass
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiField
import com.intellij.psi.PsiFile
import com.pelronor.code.analysis.common.inspections.base.BaseTaJavaInspection
import com.pelronor.code.analysis.common.inspections.base.BaseTaQuickFix
import com.pelronor.code.analysis.common.inspections.base.BaseTaVisitor
import com.pelronor.code.analysis.common.inspections.util.renameElement

/**
 * 子类与父类属性值重复
 *
 */
class SubClassShouldNotShadowSuperClassFieldInspection : BaseTaJavaInspection() {

    override fun getDefaultLevel(): HighlightDisplayLevel {
        return HighlightDisplayLevel.ERROR
    }

    override fun buildVisitor(): BaseTaVisitor {
        return SubClassShouldNotShadowSuperClassFieldVisitor()
    }

    private inner class SubClassShouldNotShadowSuperClassFieldVisitor : BaseTaVisitor() {
        override fun visitClass(clazz: PsiClass?) {
            clazz?.also { aClass ->
                val ownFields = aClass.fields
                val allFields = aClass.allFields
                // allFields also holds the class's own declarations, so removing them leaves only
                // fields that come from supertypes.
                allFields.filter {
                    !ownFields.contains(it)
                }.forEach { fieldFromSuper ->
                    ownFields.forEach { field ->
                        if(field.type == fieldFromSuper.type && field.name == fieldFromSuper.name){
                            val problemDescriptor = tHolder.manager.createProblemDescriptor(
                                field, displayName, onTheFly, SubClassSameNameFieldRenameQuickFix(field), ProblemHighlightType.ERROR
                            )
                            tHolder.registerProblem(problemDescriptor)
                        }
                    }
                }
                super.visitClass(aClass)
            }
        }
    }

    /**
     * inner里面重命名子类字段方法
     */
    private inner class SubClassSameNameFieldRenameQuickFix(element: PsiElement) : BaseTaQuickFix(element) {
        override fun getBundleClassName(): String = SubClassShouldNotShadowSuperClassFieldInspection::class.java.name
        override fun invoke(project: Project, file: PsiFile, startElement: PsiElement, endElement: PsiElement) {
            val originalName = (startElement as PsiField).name
            val charArray: CharArray = originalName.toCharArray()
            charArray[0] = charArray[0].uppercaseChar()
            // For a field named id the first letter is uppercased and the prefix added, giving
            // fieldId.
            val newFieldName = "field"+ String(charArray)
            renameElement(project, startElement, newFieldName)
        }
    }
}
