/*
 * A table column over ColumnsAttribute rows: the id passed in picks which field valueOf returns,
 * and the companion pairs each id with a header label.
 */
package com.pelronor.idea.entitys

import com.intellij.util.ui.ColumnInfo

class DbFieldsColumnsDefinition(name: String, private val id: String) : ColumnInfo<Any?, Any?>(name) {
    override fun valueOf(item: Any?): Any? {
        val attr = item as ColumnsAttribute
        return when (id) {
            TABLE -> attr.tableName
            FIELD -> attr.columnName
            // TYPE gives the column's data type as text, while COLUMN returns the DasColumn object
            // itself; both read the lateinit column, so a row without it throws.
            TYPE -> attr.column.dataType.toString()
            COMMENT -> attr.columnComment
            COLUMN -> attr.column
            else -> "NaN"
        }
    }

    companion object {
        const val TABLE = "table"
        const val TABLE_DESCRIPTOR = "表"
        const val FIELD = "field"
        const val FIELD_DESCRIPTOR = "字段"
        const val TYPE = "type"
        const val TYPE_DESCRIPTOR = "数据类型"
        const val COMMENT = "comment"
        const val COMMENT_DESCRIPTOR = "注释"
        const val COLUMN = "column"
        /**
         * COLUMN is the only id whose header label is empty.
         */
        const val COLUMN_DESCRIPTOR = ""
    }
}
