/*
 * Wraps a DasColumn; its text reads table:name-type-comment, printing two quote characters when
 * the comment is null.
 */
package com.pelronor.idea.entitys

import com.intellij.database.model.DasColumn

class YhDasColumn(val dasColumn: DasColumn) : YhDas() {
    override fun toString(): String {
        return dasColumn.tableName + ":" + dasColumn.name + "-" + dasColumn.dataType + "-" + (dasColumn.comment ?: "\"\"")
    }


}
