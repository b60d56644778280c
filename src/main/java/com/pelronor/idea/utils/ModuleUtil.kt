/*
 * Lists a project's modules through the IDE ModuleManager.
 */
package com.pelronor.idea.utils

import com.intellij.openapi.module.Module
import com.intellij.openapi.module.ModuleManager
import com.intellij.openapi.project.Project
import java.util.ArrayList

/**
 * 模块工具类
 */
object ModuleUtil {

    fun getAllModules(project: Project): List<Module> {
        val list = ArrayList<Module>()
        // The manager's modules array is copied into a list, which is empty when the project has
        // no modules.
        ModuleManager.getInstance(project).modules.forEach { list.add(it) }
        return list
    }
}
