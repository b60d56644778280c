/*
 * An IDE template service, persisted as SqlMapTemplate state, supplies two built-in Velocity
 * templates read from classpath resources. getInstance fetches the registered service, and
 * BaseAction looks templates up through it by name; the defaults are named "poTemplate" and
 * "json".
 */
package com.pelronor.code.generate.manager

import com.intellij.openapi.components.ServiceManager
import com.intellij.openapi.components.State
import com.intellij.openapi.components.Storage
import org.jetbrains.java.generate.exception.TemplateResourceException
import org.jetbrains.java.generate.template.TemplateResource
import org.jetbrains.java.generate.template.TemplatesManager
import java.io.IOException

@State(
    name = "SqlMapTemplate",
    storages = [Storage("SqlMapTemplate.xml")]
)
class YhTemplateManager : TemplatesManager() {

    companion object {
        // 实体类模板文件路径
        const val VO_TEMPLATE_FILE = "/com/pelronor/code/generate/templates/EntityTemplate.vm"
        const val JSON_TEMPLATE_FILE = "/com/pelronor/code/generate/templates/JsonTemplate.vm"

        // 实体类模板名称
        const val VO_TEMPLATE = "poTemplate"
        /**
         * Returns the service typed as the base TemplatesManager, so callers use only that API.
         */
        fun getInstance(): TemplatesManager {
            return ServiceManager.getService(YhTemplateManager::class.java)
        }
    }

    private lateinit var templates: Array<TemplateResource>

    init {
        // Both resources are read once when the instance is constructed. The same array is
        // returned by every getDefaultTemplates call.
        templates = arrayOf(
            TemplateResource(VO_TEMPLATE, readFile(VO_TEMPLATE_FILE), true),
            TemplateResource("json", readFile(JSON_TEMPLATE_FILE), true)
        )
    }

    /**
     * 获取默认模版集合
     */
    override fun getDefaultTemplates(): Array<TemplateResource> {
        try {
            return this.templates
        } catch (e: IOException) {
            throw TemplateResourceException("加载模板的时候发生异常。", e)
        }
    }

    /**
     * read template
     */
    private fun readFile(resource: String): String {
        return TemplatesManager.readFile(resource, YhTemplateManager::class.java)
    }

}
