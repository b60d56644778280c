package com.pelronor.code.generate.base

import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.DialogWrapper
import javax.swing.Action
import javax.swing.JComponent

/**
 * Takes the project as a constructor argument and stores it before init(), because init() calls
 * createCenterPanel, which needs the project.
 */
abstract class BaseDialog(project: Project) : DialogWrapper(project, true) {

    val project: Project

    init {
        this.project = project
        init()

        //设置按钮名称
        getButton(okAction)?.text = "确定"
        // Buttons exist only after init(), so labels are set afterwards; a null button is skipped.
        getButton(cancelAction)?.text = "取消"
    }

    override fun createCenterPanel(): JComponent? {
        return doCenterPanel(project)
    }

    /**
     * 对话框布局
     */
    abstract fun doCenterPanel(project: Project): JComponent

    /**
     * Replaces the OK action as well as its label, and binds the button to it; this must run after
     * construction so the button exists.
     */
    fun setOkAction(content: String, action: Action) {
        getButton(okAction)?.apply { this.action = action; text = content }
        myOKAction = action
    }

    fun setCancelAction(content: String, action: Action) {
        getButton(cancelAction)?.apply { this.action = action; text = content }
        myCancelAction = action
    }

}
