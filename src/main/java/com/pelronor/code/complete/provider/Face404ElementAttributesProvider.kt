/*
 * Supplies the attributes offered for an XML tag by looking up the tag's exact name in the shared
 * TAG_CONSTANT map. Each entry of the matched inner map becomes one descriptor built from the
 * project, the attribute name and its value. Tags with no matching key get an empty array.
 */
package com.pelronor.code.complete.provider

import com.intellij.psi.xml.XmlTag
import com.intellij.xml.XmlAttributeDescriptor
import com.intellij.xml.XmlAttributeDescriptorsProvider
import com.pelronor.code.complete.constant.ElementTagConstant
import com.pelronor.code.complete.descriptor.Face404ElementAttributeDescriptor

class Face404ElementAttributesProvider: XmlAttributeDescriptorsProvider {
    //获取到某个标签的属性
    override fun getAttributeDescriptors(xmlTag: XmlTag): Array<XmlAttributeDescriptor> {
        val project = xmlTag.project
        // Map keys are unique, so at most one entry matches; with no match this stays EMPTY.
        var result = XmlAttributeDescriptor.EMPTY
        ElementTagConstant.TAG_CONSTANT.entries
            .filter {
                it.key == xmlTag.name
            }
            .forEach {
                val attrMap = it.value
                val attributeDescriptors = mutableListOf<XmlAttributeDescriptor>()
                attrMap.entries.forEach { entry ->
                    attributeDescriptors.add(Face404ElementAttributeDescriptor(project, entry.key, entry.value))
                }
                result = attributeDescriptors.toTypedArray()
            }
        return result
    }
    /**
     * Lookup by a single attribute name is not provided; every call yields null.
     */
    override fun getAttributeDescriptor(attributeName: String?, context: XmlTag?): XmlAttributeDescriptor? {
        return null
    }
}
