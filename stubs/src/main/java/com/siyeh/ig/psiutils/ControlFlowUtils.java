// Stand-in for IntelliJ IDEA (not the real IDE): only what the plug-in and the launcher call.
package com.siyeh.ig.psiutils;

import com.github.javaparser.ast.Node;
import com.github.javaparser.ast.body.BodyDeclaration;
import com.github.javaparser.ast.expr.LambdaExpr;
import com.github.javaparser.ast.stmt.TryStmt;
import com.intellij.psi.PsiElement;
import standin.psi.JavaElement;

public class ControlFlowUtils {
    /** Inside the finally block of a try statement of the same method, lambda or initializer. */
    public static boolean isInFinallyBlock(PsiElement element) {
        Node child = JavaElement.nodeOf(element);
        for (Node p = child.getParentNode().orElse(null); p != null; child = p, p = p.getParentNode().orElse(null)) {
            if (p instanceof BodyDeclaration || p instanceof LambdaExpr) return false;
            Node current = child;
            if (p instanceof TryStmt && ((TryStmt) p).getFinallyBlock().filter(b -> b == current).isPresent()) return true;
        }
        return false;
    }
}
