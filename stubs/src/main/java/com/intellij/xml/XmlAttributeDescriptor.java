// Stand-in for IntelliJ IDEA (not the real IDE): only what the plug-in and the launcher call.
package com.intellij.xml;

import com.intellij.psi.meta.PsiMetaData;
import com.intellij.psi.xml.XmlElement;

public interface XmlAttributeDescriptor extends PsiMetaData {
    XmlAttributeDescriptor[] EMPTY = new XmlAttributeDescriptor[0];

    boolean isRequired();

    boolean isFixed();

    boolean hasIdType();

    boolean hasIdRefType();

    String getDefaultValue();

    boolean isEnumerated();

    String[] getEnumeratedValues();

    String validateValue(XmlElement context, String value);
}
