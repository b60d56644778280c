// Stand-in for IntelliJ IDEA (not the real IDE): only what the plug-in and the launcher call.
package com.intellij.psi.meta;

import javax.swing.Icon;

public interface PsiPresentableMetaData extends PsiMetaData {
    String getTypeName();

    Icon getIcon();
}
