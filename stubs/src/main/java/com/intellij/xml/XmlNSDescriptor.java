// Stand-in for IntelliJ IDEA (not the real IDE): only what the plug-in and the launcher call.
package com.intellij.xml;

import com.intellij.psi.xml.XmlTag;

public interface XmlNSDescriptor {
    XmlElementDescriptor getElementDescriptor(XmlTag tag);
}
