/*
 * Names a code type by index, target language and label; toString returns only the label, so lists
 * show that text.
 */
package com.pelronor.idea.entitys

import com.intellij.lang.Language
import com.intellij.lang.java.JavaLanguage
import com.intellij.lang.xml.XMLLanguage

class YhLocalCodeType(val codeIndex: Int, private val languageType: Language, private val codeType: String) {

    override fun toString(): String {
        return codeType
    }

    companion object {
        /**
         * A fallback entry with index -1 and Language.ANY, kept outside the codeTypes list.
         */
        val defaultCodeType = YhLocalCodeType(-1, Language.ANY, "default")
        /**
         * Seven entries indexed 0 to 6, so each codeIndex equals its position in the list; indices
         * 2 to 5 target XML and the rest target Java.
         */
        val codeTypes = arrayListOf(
            YhLocalCodeType(0, JavaLanguage.INSTANCE, "Map"),
            YhLocalCodeType(1, JavaLanguage.INSTANCE, "Set-属性"),
            YhLocalCodeType(2, XMLLanguage.INSTANCE, "查询"),
            YhLocalCodeType(3, XMLLanguage.INSTANCE, "删除"),
            YhLocalCodeType(4, XMLLanguage.INSTANCE, "增加"),
            YhLocalCodeType(5, XMLLanguage.INSTANCE, "更新"),
            YhLocalCodeType(6, JavaLanguage.INSTANCE, "字段")

        )
    }

}
