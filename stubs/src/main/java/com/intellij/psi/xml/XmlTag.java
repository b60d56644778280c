// Stand-in for IntelliJ IDEA (not the real IDE): only what the plug-in and the launcher call.
package com.intellij.psi.xml;

import com.intellij.xml.XmlNSDescriptor;

public interface XmlTag extends XmlElement {
    String getName();

    String getNamespace();

    XmlNSDescriptor getNSDescriptor(String namespace, boolean strict);

    XmlTag[] getSubTags();
}
