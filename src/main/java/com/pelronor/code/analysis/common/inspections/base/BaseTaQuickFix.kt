/*
 * Quick fix base whose family name and shown text both come from one bundle key. Subclasses give
 * the bundle class name and the edit done in invoke.
 */
package com.pelronor.code.analysis.common.inspections.base

import com.intellij.codeInspection.LocalQuickFixOnPsiElement
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import com.pelronor.code.analysis.common.inspections.util.TaBundleUtil

abstract class BaseTaQuickFix(element: PsiElement): LocalQuickFixOnPsiElement(element) {



    /**
     * 设置Fix所在的组名
     */
    final override fun getFamilyName(): String {
        return getTaBundleMessage()
    }


    /**
     * 设置Fix提示
     */
    final override fun getText(): String {
        return getTaBundleMessage()
    }

    private fun getTaBundleMessage(): String {
        // The key is the class name plus DISPLAY_NAME: "Foo" looks up "Foo.displayName". A missing
        // key makes the bundle lookup throw.
        return TaBundleUtil.message(getBundleClassName() + Constants.DISPLAY_NAME)
    }

    /**
     * 设置展示的属性依赖的类名
     */
    abstract fun getBundleClassName(): String

    /**
     * 设置Fix执行的方法
     */
    abstract override fun invoke(
            project: Project,
            file: PsiFile,
            startElement: PsiElement,
            endElement: PsiElement
    )

}
