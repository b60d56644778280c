/*
 * Loads the properties bundle once, when the object is first used, and returns its strings by key;
 * a missing key throws.
 */
package com.pelronor.code.analysis.common.inspections.util

import java.util.ResourceBundle

/**
 * 处理目录下的"ta3Analysis.properties"文件中的内容
 */
object TaBundleUtil {

    private val resourceBundle = ResourceBundle.getBundle("com/yinhai/props/ta3Analysis")
    @JvmStatic
    fun message(key: String): String {
        return resourceBundle.getString(key)
    }
}
