// Stand-in for IntelliJ IDEA (not the real IDE): only what the plug-in and the launcher call.
package com.intellij.codeInspection;

import com.intellij.psi.PsiFile;
import java.util.ArrayList;
import java.util.List;

/**
 * Only registerProblem(ProblemDescriptor) exists here; IntelliJ's holder also accepts an element
 * and a message.
 */
public class ProblemsHolder {
    private final InspectionManager manager;
    private final PsiFile file;
    private final boolean onTheFly;
    private final List<ProblemDescriptor> problems = new ArrayList<>();

    public ProblemsHolder(InspectionManager manager, PsiFile file, boolean onTheFly) {
        this.manager = manager;
        this.file = file;
        this.onTheFly = onTheFly;
    }

    public InspectionManager getManager() {
        return manager;
    }

    public PsiFile getFile() {
        return file;
    }

    public boolean isOnTheFly() {
        return onTheFly;
    }

    public void registerProblem(ProblemDescriptor problem) {
        problems.add(problem);
    }

    public List<ProblemDescriptor> getResults() {
        return problems;
    }
}
