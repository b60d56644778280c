// Stand-in for IntelliJ IDEA (not the real IDE): only what the plug-in and the launcher call.
package com.intellij.psi.impl.source;

import com.intellij.psi.PsiClassType;

public abstract class PsiClassReferenceType extends PsiClassType {
}
