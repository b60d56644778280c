// Stand-in for IntelliJ IDEA (not the real IDE): only what the plug-in and the launcher call.
package com.intellij.xml;

import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.psi.xml.XmlTag;
import java.util.List;

public interface XmlTagNameProvider {
    void addTagNameVariants(List<LookupElement> elements, XmlTag tag, String prefix);
}
