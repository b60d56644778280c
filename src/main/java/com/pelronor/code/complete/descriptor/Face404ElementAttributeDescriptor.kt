/*
 * Describes one XML attribute with a fixed name and a fixed list of allowed values, for the IDE's
 * XML completion and checks. The three constructor values set every answer: both getName overloads
 * and getTypeName yield attributeName, while getEnumeratedValues and getDefaultValue read
 * attributeValues. The attribute is reported as optional, enumerated, not fixed and not an id or
 * id reference. It has no declaration element, accepts every value without an error message, and
 * returns rename targets unchanged.
 */
package com.pelronor.code.complete.descriptor

import com.intellij.openapi.project.Project
import com.intellij.psi.PsiElement
import com.intellij.psi.meta.PsiPresentableMetaData
import com.intellij.psi.xml.XmlElement
import com.intellij.xml.impl.XmlAttributeDescriptorEx

import icons.IdeaPluginIcons

import javax.swing.Icon

class Face404ElementAttributeDescriptor(private val project: Project,
                                        private val attributeName: String,
                                        private val attributeValues: Array<String>)
    : XmlAttributeDescriptorEx, PsiPresentableMetaData {

    override fun getName(context: PsiElement?): String {
        return this.name
    }

    override fun validateValue(context: XmlElement?, value: String?): String? {
        return null
    }

    override fun getDeclaration(): PsiElement? {
        return null
    }

    override fun getName(): String {
        return attributeName
    }

    override fun init(element: PsiElement) {

    }

    override fun isRequired(): Boolean {
        return false
    }

    override fun hasIdType(): Boolean {
        return false
    }

    override fun hasIdRefType(): Boolean {
        return false
    }

    /**
     * Reports the attribute as enumerated, so the value list of getEnumeratedValues is offered.
     */
    override fun isEnumerated(): Boolean {
        return true
    }

    override fun isFixed(): Boolean {
        return false
    }

    override fun getDefaultValue(): String? {
        // Takes the first listed value, so values [a, b] give a; an empty attributeValues array
        // throws ArrayIndexOutOfBoundsException here.
        return attributeValues.get(0)
    }

    override fun getEnumeratedValues(): Array<out String>? {
        return attributeValues
    }

    override fun handleTargetRename(newTargetName: String): String {
        return newTargetName
    }

    override fun getTypeName(): String? {
        return getName()
    }

    override fun getIcon(): Icon {
        return IdeaPluginIcons.CreateControllerToolBar
    }
}
