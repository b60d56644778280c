// Stand-in for IntelliJ IDEA (not the real IDE): only what the plug-in and the launcher call.
package com.intellij.codeInspection;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import java.util.Arrays;
import java.util.Objects;

public class InspectionManager {
    private final Project project;

    public InspectionManager(Project project) {
        this.project = project;
    }

    public static InspectionManager getInstance(Project project) {
        return project.getComponent(InspectionManager.class);
    }

    public Project getProject() {
        return project;
    }

    /**
     * showTooltip and onTheFly are ignored here; IntelliJ keeps both on the descriptor it builds.
     */
    public ProblemDescriptor createProblemDescriptor(PsiElement element, String descriptionTemplate, boolean showTooltip,
                                                     ProblemHighlightType highlightType, boolean onTheFly, LocalQuickFix... fixes) {
        return descriptor(element, descriptionTemplate, highlightType, fixes);
    }

    /**
     * onTheFly is ignored here as well, unlike IntelliJ.
     */
    public ProblemDescriptor createProblemDescriptor(PsiElement element, String descriptionTemplate, boolean onTheFly,
                                                     LocalQuickFix fix, ProblemHighlightType highlightType) {
        return descriptor(element, descriptionTemplate, highlightType, fix);
    }

    public ProblemDescriptor createProblemDescriptor(PsiElement element, String descriptionTemplate, LocalQuickFix fix,
                                                     ProblemHighlightType highlightType, boolean onTheFly) {
        return descriptor(element, descriptionTemplate, highlightType, fix);
    }

    private static ProblemDescriptor descriptor(PsiElement element, String text, ProblemHighlightType type, LocalQuickFix... fixes) {
        LocalQuickFix[] present = fixes == null ? new LocalQuickFix[0]
                : Arrays.stream(fixes).filter(Objects::nonNull).toArray(LocalQuickFix[]::new);
        int line = lineOf(element);
        return new ProblemDescriptor() {
            @Override
            public PsiElement getPsiElement() {
                return element;
            }

            @Override
            public String getDescriptionTemplate() {
                return text;
            }

            @Override
            public ProblemHighlightType getHighlightType() {
                return type;
            }

            @Override
            public LocalQuickFix[] getFixes() {
                return present;
            }

            @Override
            public int getLineNumber() {
                return line;
            }
        };
    }

    private static int lineOf(PsiElement element) {
        String fileText = element.getContainingFile() == null ? "" : element.getContainingFile().getText();
        int offset = Math.min(element.getTextOffset(), fileText.length());
        int line = 0;
        for (int i = 0; i < offset; i++) {
            if (fileText.charAt(i) == '\n') line++;
        }
        return line;
    }
}
