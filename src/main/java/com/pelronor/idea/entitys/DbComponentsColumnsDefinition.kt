/*
 * A table column that reads one ComponentAttribute property, picked by the id given at
 * construction; the companion pairs each id with its header label.
 */
package com.pelronor.idea.entitys

import com.intellij.util.ui.ColumnInfo

class DbComponentsColumnsDefinition(name: String?, private val id: String) : ColumnInfo<Any?, Any?>(name) {
    override fun valueOf(item: Any?): Any? {
        // The cast is unchecked, so a null item or one that is not a ComponentAttribute throws; an
        // id that matches no constant yields the string "NaN" instead.
        val attr = item as ComponentAttribute
        return when (id) {
            KEY -> attr.key
            DESCRIPTION -> attr.description
            REQUIRED -> attr.isRequired
            else -> "NaN"
        }
    }

    companion object {
        const val DESCRIPTION = "description"
        const val DESCRIPTION_DESCRIPTOR = "描述"
        const val REQUIRED = "required"
        const val REQUIRED_DESCRIPTOR = "必须"
        const val KEY = "key"
        const val KEY_DESCRIPTOR = "名称"
    }
}
