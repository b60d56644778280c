/*
 * A keyed snippet record whose display text shows only the key and description, leaving out
 * codeValue and codeGroup.
 */
package com.pelronor.idea.entitys

class YhLocalComponent(
    val codeKey: String,
    val codeValue: String,
    private val codeDesc: String,
    val codeGroup: String
) {


    override fun toString(): String {
        return "$codeKey          $codeDesc"
    }

    companion object {

    }

}
