/*
 * Wraps a DasObject; its text is name-comment, printing two quote characters when there is no
 * comment.
 */
package com.pelronor.idea.entitys

import com.intellij.database.model.DasObject

class YhDasSchema(val dasObject: DasObject) : YhDas() {

    override fun toString(): String {
        return "${dasObject.name}-${dasObject.comment ?: "\"\""}"
    }


}
