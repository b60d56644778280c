// Stand-in for IntelliJ IDEA (not the real IDE): only what the plug-in and the launcher call.
package com.intellij.psi.impl.source.xml;

import com.intellij.psi.xml.XmlTag;
import com.intellij.xml.XmlElementDescriptor;

public interface XmlElementDescriptorProvider {
    XmlElementDescriptor getDescriptor(XmlTag tag);
}
