// Stand-in for IntelliJ IDEA (not the real IDE): only what the plug-in and the launcher call.
package com.intellij.codeInspection;

import com.intellij.psi.PsiElementVisitor;

/** An inspection run over a file: the IDE hands every element of the file to its visitor. */
public abstract class LocalInspectionTool extends InspectionProfileEntry {
    public abstract PsiElementVisitor buildVisitor(ProblemsHolder holder, boolean isOnTheFly);
}
