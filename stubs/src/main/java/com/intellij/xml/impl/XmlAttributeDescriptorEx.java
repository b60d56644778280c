// Stand-in for IntelliJ IDEA (not the real IDE): only what the plug-in and the launcher call.
package com.intellij.xml.impl;

import com.intellij.xml.XmlAttributeDescriptor;

public interface XmlAttributeDescriptorEx extends XmlAttributeDescriptor {
    String handleTargetRename(String newTargetName);
}
