/*
 * Offers tag-name completions and element descriptors for the tag names that are keys of
 * TAG_CONSTANT. For such a tag, getDescriptor wraps the namespace's own element descriptor,
 * together with the namespace descriptor and the tag name, in a
 * Face404ElementAnyXmlElementDescriptor. Tags outside that map, or tags lacking a namespace or
 * element descriptor, get null.
 */
package com.pelronor.code.complete.provider

import com.intellij.codeInsight.completion.XmlTagInsertHandler
import com.intellij.codeInsight.lookup.LookupElement
import com.intellij.codeInsight.lookup.LookupElementBuilder
import com.intellij.psi.impl.source.xml.XmlElementDescriptorProvider
import com.intellij.psi.xml.XmlTag
import com.intellij.xml.XmlElementDescriptor
import com.intellij.xml.XmlTagNameProvider
import com.pelronor.code.complete.constant.ElementTagConstant
import com.pelronor.code.complete.descriptor.Face404ElementAnyXmlElementDescriptor

//输入标签时提供标签可能的完成列表
class Face404ElementTagNameProvider : XmlElementDescriptorProvider , XmlTagNameProvider{

    override fun getDescriptor(xmlTag: XmlTag): XmlElementDescriptor? {
        // Both lookups must succeed before the wrapper is built, because the wrapper takes both
        // descriptors as arguments.
        val nsDescriptor = xmlTag.getNSDescriptor(xmlTag.namespace, false)?:
            return null
        val descriptor = nsDescriptor.getElementDescriptor(xmlTag)?: return null
        var result:XmlElementDescriptor? = null
        val hasSpecificKey = ElementTagConstant.TAG_CONSTANT.keys.filter{
            it == xmlTag.name
        }.size > 0
        if(hasSpecificKey){
            val name = xmlTag.name!!
            result = Face404ElementAnyXmlElementDescriptor(descriptor, nsDescriptor, name)
        }
        return result
    }

    /**
     * Adds every key as a completion, whatever the prefix or the surrounding tag, with
     * XmlTagInsertHandler attached.
     */
    override fun addTagNameVariants(elements: MutableList<LookupElement>, tag: XmlTag, prefix: String?) {
        ElementTagConstant.TAG_CONSTANT.keys.forEach{
            val builder = LookupElementBuilder.create(it)
                .withInsertHandler(XmlTagInsertHandler.INSTANCE)
            elements.add(builder)
        }
    }
}
