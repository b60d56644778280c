/*
 * Base class for the plugin's Java inspections. Each subclass supplies a BaseTaVisitor, and the
 * final buildVisitor(holder, isOnTheFly) gives it the holder and flag before the platform runs it.
 * Subclasses may replace the message, level and options, which default to the display name,
 * WARNING and no panel.
 */
package com.pelronor.code.analysis.common.inspections.base

import com.intellij.codeHighlighting.HighlightDisplayLevel
import com.intellij.codeInspection.InspectionManager
import com.intellij.codeInspection.LocalInspectionTool
import com.intellij.codeInspection.ProblemDescriptor
import com.intellij.codeInspection.ProblemsHolder
import com.intellij.psi.PsiClass
import com.intellij.psi.PsiElementVisitor
import com.pelronor.code.analysis.common.inspections.util.TaBundleUtil
import javax.swing.JComponent

/**
 * 所有Ta3代码检查的基类
 *
 * Display name, short name, group and the enabled default come from ta3Analysis.properties, keyed
 * by the inspection's class name; the visitor built by the subclass gets the holder and the
 * on-the-fly flag.
 */
abstract class BaseTaJavaInspection : LocalInspectionTool() {

    /**
     * 创建代码访问器
     */
    abstract fun buildVisitor(): BaseTaVisitor

    final override fun buildVisitor(holder: ProblemsHolder, isOnTheFly: Boolean): PsiElementVisitor {
        // The subclasses shown return a new visitor on each call, so the holder and flag set below
        // belong to that one run.
        val visitor = buildVisitor()
        visitor.tHolder = holder
        visitor.onTheFly = isOnTheFly
        return visitor
    }

    /**
     * 问题描述
     */
    open fun buildErrorString(vararg infos: Any?): String {
        // Subclasses may override this to give a fixed message, as the nested-conditional
        // inspection does.
        return displayName
    }

    /**
     * 可配置项的字段名
     */
    open fun getFieldNames(): Array<String> {
        return arrayOf()
    }

    open fun checkClass(aClass: PsiClass, manager: InspectionManager, isOnTheFly: Boolean): Array<ProblemDescriptor>? {
        return null
    }

    override fun getDisplayName(): String {
        // The key is the fully qualified class name plus the Constants.DISPLAY_NAME suffix, so
        // renaming or moving a subclass changes the key it needs.
        return TaBundleUtil.message(javaClass.name + Constants.DISPLAY_NAME)
    }

    override fun getShortName(): String {
        return TaBundleUtil.message(javaClass.name + Constants.SHORT_NAME)
    }

    override fun getGroupDisplayName(): String {
        return TaBundleUtil.message(Constants.TA_ANALYSIS_GROUP_NAME)
    }

    override fun isEnabledByDefault(): Boolean {
        // Kotlin's String.toBoolean is true only for the text "true" in any case; any other
        // property text disables the inspection by default.
        return TaBundleUtil.message(Constants.TA_ANALYSIS_ENABLED_DEFAULT).toBoolean()
    }

    override fun getDefaultLevel(): HighlightDisplayLevel {
        return HighlightDisplayLevel.WARNING
    }

    override fun createOptionsPanel(): JComponent? {
        return null
    }
}
