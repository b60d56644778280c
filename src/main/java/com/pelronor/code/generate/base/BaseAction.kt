/*
 * An abstract IDE action drives a dialog-then-generate flow. actionPerformed stores the event's
 * project, asks the subclass for a dialog, and calls doAction on OK or doDialogWithError on any
 * other close. doCreateFile renders text from the Velocity template that getTemplateName selects
 * in YhTemplateManager, fills it from the subclass's genContext map, and adds the result as a new
 * PSI file to the directory found at a VFS URL. The project field must be set by actionPerformed
 * before doCreateFile or genStringFromVm runs.
 */
package com.pelronor.code.generate.base

import com.intellij.lang.Language
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFileManager
import com.intellij.psi.PsiManager
import com.intellij.psi.PsiFileFactory
import com.intellij.psi.PsiMember
import com.pelronor.code.generate.manager.YhTemplateManager
import org.jetbrains.java.generate.GenerationUtil
import org.jetbrains.java.generate.template.TemplateResource

abstract class BaseAction : AnAction() {
    /**
     * Reading this before actionPerformed has assigned it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var project: Project
        private set

    override fun actionPerformed(e: AnActionEvent) {
        val project = e.project ?: return
         this.project = project
        // A null dialog ends the action quietly, with neither doAction nor doDialogWithError
        // called.
        val dialog: BaseDialog = doDialog(project) ?: return
        if (dialog.showAndGet()) {
            doAction(project)
        } else {
            doDialogWithError(project)
        }
    }

    /**
     * 点击OK的操作
     */
    abstract fun doAction(project: Project)


    /**
     * 对话框
     */
    abstract fun doDialog(project: Project) : BaseDialog?

    /**
     * 点击cancel或close的操作
     */
    abstract fun doDialogWithError(project: Project)

    /**
     * 创建文件
     * @param fileName 文件名
     * @param path 路径
     * @param language 所属语言类型
     */
    open fun doCreateFile(fileName: String,path: String, language: Language) {
        val fileToAdd = PsiFileFactory.getInstance(project).createFileFromText(fileName, language, genStringFromVm())
        // The path must be a VFS URL. If it resolves to no file, or to no PSI directory on the
        // next line, nothing is created and no error is raised.
        val targetPathFile = VirtualFileManager.getInstance().findFileByUrl(path) ?: return
        val directory = PsiManager.getInstance(project).findDirectory(targetPathFile) ?: return
        directory.add(fileToAdd)
    }

    /**
     * 创建上下文context用于模板中取值
     */
    abstract fun genContext(): HashMap<String,Any>?

    /**
     * 获取模板名称，默认返回当前Action类的全限定类名，用于从YhTemplateManager中查找模板
     */
    open fun getTemplateName(): String = this.javaClass.name

    /**
     * 获取模板中的字符串并替换变量
     */
     open fun genStringFromVm(): String {
        //模板参数所需的所有参数
        val selectedMembers: Set<PsiMember> = HashSet() //必须参数
        val selectedNotNullMembers: Set<PsiMember> = HashSet() //必须参数
        // A null context from the subclass falls back to an empty map, so the template still
        // renders.
        val context = genContext() ?: HashMap()
        val extraParams: HashMap<String, String> = HashMap() //附加参数

        //查找模板
        val templateResource: TemplateResource? =
            YhTemplateManager.getInstance().findTemplateByName(getTemplateName())

        //生成模板
        return GenerationUtil.velocityGenerateCode(
            null,
            selectedMembers,
            selectedNotNullMembers,
            extraParams,
            context,
            templateResource?.template,
            0,
            true,
            true
        )
    }
}
