// Stand-in for IntelliJ IDEA (not the real IDE): only what the plug-in and the launcher call.
package com.siyeh.ig;

import com.intellij.psi.PsiStatement;

public class PsiReplacementUtil {
    public static void replaceStatement(PsiStatement statement, String newStatementText) {
        // Always throws here; the IDE replaces the statement.
        throw new UnsupportedOperationException("replaceStatement");
    }
}
