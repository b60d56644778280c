/*
 * Wraps a DasTable, shown as its name, a run of spaces, then its comment or a fixed fallback text.
 */
package com.pelronor.idea.entitys

import com.intellij.database.model.DasTable

class YhDasTable(val dasTable: DasTable) : YhDas() {


    override fun toString(): String {


        return dasTable.name + "           " + (dasTable.comment ?: "无注释")


    }

}
