/*
 * Helpers for quick fixes that edit Java PSI: reformatting, replacing statements or expressions,
 * renaming, and changing the class of a declared variable. replaceWithNewPsiTypeViaClassName
 * builds a class reference and a type element from a class. It passes each variable of the
 * enclosing declaration to replaceWithNewPsiType, which uses getNewStringBuffer to find the new
 * expression under any append calls. Other helpers find classes by name, render a named template
 * with parameters, and capitalize a string.
 */
package com.pelronor.code.analysis.common.inspections.util

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.command.WriteCommandAction
import com.intellij.openapi.project.Project
import com.intellij.psi.JavaPsiFacade
import com.intellij.psi.PsiClass
import com.intellij.psi.PsiDeclarationStatement
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiElementFactory
import com.intellij.psi.PsiExpression
import com.intellij.psi.PsiJavaCodeReferenceElement
import com.intellij.psi.PsiMethodCallExpression
import com.intellij.psi.PsiNewExpression
import com.intellij.psi.PsiStatement
import com.intellij.psi.PsiTypeElement
import com.intellij.psi.PsiVariable
import com.intellij.psi.codeStyle.CodeStyleManager
import com.intellij.refactoring.rename.RenameProcessor
import com.siyeh.ig.PsiReplacementUtil
import com.pelronor.code.generate.manager.YhTemplateManager
import java.util.HashMap
import java.util.HashSet
import org.jetbrains.java.generate.GenerationUtil


/**
 * 格式化代码
 */
fun reformatCode(project: Project, needToReformat: PsiElement) {
    val codeStyleManager = CodeStyleManager.getInstance(project)
    // The element is reformatted in place; unlike replaceElement, no write command is opened here.
    codeStyleManager.reformat(needToReformat)
}




/**
 * 替换代码
 */
fun replaceStatementText(oldStatement:PsiStatement, code:String) {
    // The code text becomes the new statement that takes oldStatement's place; no write command is
    // opened here.
    PsiReplacementUtil.replaceStatement(oldStatement, code)
}

/**
 * 替换代码
 */
fun replaceElement(oldElement: PsiElement, newElement:PsiElement) {
    // The replacement runs in a write command, so the tree is changed when this returns.
    WriteCommandAction.runWriteCommandAction(oldElement.project) {
        oldElement.replace(newElement)
    }
}
/**
 * 替换代码
 */
fun replaceElement(oldElement: PsiElement, newElementStr:String):PsiElement {
    val project = oldElement.project
    val factory = getElementFactory(project)
    // Parsing with oldElement's context lets names in the text resolve as they would at the old
    // position, such as a local variable used in newElementStr.
    val newElement = factory.createExpressionFromText(newElementStr, oldElement.context)
    replaceElement(oldElement, newElement )
    // Returns the factory-made element, not the one placed in the tree.
    return newElement
}

fun getElementFactory(project: Project): PsiElementFactory {
    return JavaPsiFacade.getElementFactory(project)
}

/**
 *  重命名
 */
fun renameElement(project: Project,
                  element: PsiElement, newName: String,
                  isSearchInComments:Boolean=false,
                  isSearchInOccurrences:Boolean=false) {
    val processor = RenameProcessor(
            project, element, newName,
            isSearchInComments, isSearchInOccurrences)
    // The rename is queued with invokeLater, so it has not run when this function returns. Search
    // in comments and in text occurrences stays off unless asked for.
    ApplicationManager.getApplication().invokeLater(processor)
}


/**
 * 将变量的声明类型和新建类型替换成新的类型
 */
fun replaceWithNewPsiType(newClassReference:PsiJavaCodeReferenceElement,
                          newTypeElement:PsiTypeElement,
                          variable:PsiVariable) {



    // Only a variable whose initializer is a new expression, directly or under append calls, is
    // changed; the early returns below leave any other variable untouched.
    val initializer = variable.initializer

    // 获得新建的StringBuffer/StringBuilder
    val newExpression = getNewStringBuffer(initializer)?:return

     // 获得StringBuffer/StringBuilder的类型信息
    val classReference = newExpression.classReference?:return

    // 获得变量类型信息
    val typeElement = variable.typeElement

    // 替换变量声明类型
    if (typeElement != null && typeElement.parent == variable) {
        typeElement.replace(newTypeElement)
    }
    // 替换变量赋值类型
    classReference.replace(newClassReference)
}

/**
 * 替换PsiTypeElement
 */
fun replaceWithNewPsiTypeViaClassName(aClass: PsiClass,
                                      parent: PsiElement,
                                      project: Project) {

    // 生成PSI元素工厂
    val factory = getPsiFacade(project).elementFactory

    // 根据PsiClass实例对象创建同class类型引用对象
    val newClassReference = factory.createClassReferenceElement(aClass)

    // 根据PsiClass实例对象生成新的PsiType
    val newPsiType = factory.createType(aClass)

    // 根据生成的newPsiType创建新的PsiTypeElement
    val newTypeElement = factory.createTypeElement(newPsiType)

    // Only a parent that sits inside a declaration statement is handled; anywhere else nothing
    // changes. Each variable in that statement gets the same new reference and type element.
    val grandParent = parent.parent as? PsiDeclarationStatement
    grandParent?.let {
        // 替换声明语句中的变量类型
        val declaredElements = grandParent.declaredElements
        declaredElements.forEach { element ->
            if (element is PsiVariable) {
                replaceWithNewPsiType(newClassReference, newTypeElement, element)
            }
        }
    }
}

fun findClass(className: String, project: Project, element: PsiElement):PsiClass? {
    return getPsiFacade(project).findClass(className, element.resolveScope)
}



/**
 * 获得Java PSI 客户端
 */
fun getPsiFacade(project: Project): JavaPsiFacade {
    return JavaPsiFacade.getInstance(project)
}

/**
 * 查找代码里的新StringBuilder/StringBuffer
 */
fun getNewStringBuffer(expression: PsiExpression?):PsiNewExpression? {
    if(expression == null) return null

    if(expression is PsiNewExpression) return expression

    // For a call, only append is followed, by searching its qualifier recursively. new
    // StringBuilder().append(a).append(b) peels two calls and returns the new expression; any
    // other method or kind of expression gives null.
    if(expression is PsiMethodCallExpression) {
        val methodExpression = expression.methodExpression
        val methodName = methodExpression.referenceName
        if(!"append".equals(methodName)) return null

        return  getNewStringBuffer(methodExpression.qualifierExpression)
    }

    return null

}

/**
 * 根据模板名生成代码字符串
 */
fun genStringFromVm(templateName: String, paraMap:Map<String, Any>):String {
    val exceptions = HashSet<String>()
    val fieldsPlain = HashSet<String?>()
    val fieldsWithTypes = HashMap<String, String>()
    val template = YhTemplateManager().findTemplateByName(templateName)
    // The template found by name is forced with !!, so an unknown template name throws a
    // NullPointerException instead of returning.
    return GenerationUtil.velocityGenerateCode(null, exceptions, fieldsPlain, fieldsWithTypes, paraMap, template!!.template, 0, true, true)
}

/**
 * 首字母大写
 */
fun String.pascal(): String {
    // first() throws on an empty string. replaceFirst swaps the first occurrence of that
    // character, which is at index 0, so "name" becomes "Name".
    val initFirst = toCharArray().first()
    return replaceFirst(initFirst, initFirst.toUpperCase())
}
