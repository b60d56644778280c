/*
 * Shared constants: a default method limit of 20 and its field name, bundle keys for default
 * enablement and group name, key suffixes, and a warning text for nested ternary expressions.
 */
package com.pelronor.code.analysis.common.inspections.base

object Constants {

    @JvmStatic
    val METHOD_MAX_LIMIT: Int = 20

    @JvmStatic
    val METHOD_MAX_LIMIT_FIELD = "methodMaxLimit"

    @JvmStatic
    val TA_ANALYSIS_ENABLED_DEFAULT = "ta.code.analysis.enabled.default"

    @JvmStatic
    val TA_ANALYSIS_GROUP_NAME = "ta.code.analysis.group.name"

    @JvmStatic
    val DISPLAY_NAME = ".displayName"

    @JvmStatic
    val SHORT_NAME = ".shortName"

    @JvmStatic
    val OVER_TWO_CONDITIONAL_EXPRESSION = "发现三元表达式嵌套，请改为使用if/else以使代码结构更加清晰。"
}
