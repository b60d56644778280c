package com.pelronor.code.complete.descriptor

import com.intellij.psi.xml.XmlTag
import com.intellij.xml.XmlAttributeDescriptor
import com.intellij.xml.XmlElementDescriptor
import com.intellij.xml.XmlNSDescriptor

/**
 * Describes a ta- tag: it keeps the tag's own name and hands everything else to the descriptor the
 * namespace gave for the tag.
 */
class Face404ElementAnyXmlElementDescriptor(private val descriptor: XmlElementDescriptor,
                                            private val nsDescriptor: XmlNSDescriptor,
                                            private val name: String) : XmlElementDescriptor {

    /**
     * The name given at construction, whatever the wrapped descriptor calls the tag.
     */
    override fun getName(): String {
        return name
    }

    override fun getNSDescriptor(): XmlNSDescriptor {
        return nsDescriptor
    }

    override fun getAttributesDescriptors(context: XmlTag?): Array<XmlAttributeDescriptor> {
        // Attributes come from the wrapped descriptor for the same context tag, which may be null.
        return descriptor.getAttributesDescriptors(context)
    }
}
