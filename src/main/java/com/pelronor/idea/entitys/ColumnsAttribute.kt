/*
 * Holds one database column per row with its table name and comment; `column` is lateinit, so
 * reading it before it is set throws.
 */
package com.pelronor.idea.entitys

import com.intellij.database.model.DasColumn

class ColumnsAttribute {
    var tableName = ""
    var columnName = ""
    var columnComment = ""
    lateinit var column: DasColumn

}
