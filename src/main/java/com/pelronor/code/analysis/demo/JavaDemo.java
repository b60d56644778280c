/*
 * Defines an IntelliJ Java inspection that is reported at ERROR level by default. buildVisitor
 * gives the platform an anonymous visitor whose visitClass body is empty, so visiting a class
 * through it registers nothing. The nested Visitor, when used, reports each visited class as an
 * error through the inherited problem holder and attaches a QuickFix bound to that class.
 */
package com.pelronor.code.analysis.demo;

import com.intellij.codeHighlighting.HighlightDisplayLevel;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.pelronor.code.analysis.common.inspections.base.BaseTaJavaInspection;
import com.pelronor.code.analysis.common.inspections.base.BaseTaQuickFix;
import com.pelronor.code.analysis.common.inspections.base.BaseTaVisitor;

import org.jetbrains.annotations.NotNull;

public class JavaDemo extends BaseTaJavaInspection {
    @NotNull
    @Override
    public HighlightDisplayLevel getDefaultLevel() {
        return HighlightDisplayLevel.ERROR;
    }

    @NotNull
    @Override
    public BaseTaVisitor buildVisitor() {
        return new BaseTaVisitor() {
            @Override
            public void visitClass(PsiClass aClass) {
            }
        };
    }

    /**
     * Builds one problem per class, anchored on the class element and labelled with the
     * inspection's display name.
     */
    private class Visitor extends BaseTaVisitor {
        @Override
        public void visitClass(PsiClass aClass) {
            ProblemDescriptor problemDescriptor = tHolder.getManager().createProblemDescriptor(
                    aClass,
                    getDisplayName(),
                    // 显示提示
                    true,
                    // 错误为红色
                    ProblemHighlightType.ERROR,
                    // 是否是在editor中实时搜索
                    getOnTheFly(), new QuickFix(aClass));
            tHolder.registerProblem(problemDescriptor);
        }
    }

    private class QuickFix extends BaseTaQuickFix {
        QuickFix(@NotNull PsiElement element) {
            super(element);
        }

        @NotNull
        @Override
        public String getBundleClassName() {
            // Gives the outer inspection's fully qualified name,
            // com.pelronor.code.analysis.demo.JavaDemo, as the bundle class name that the base
            // quick fix requires.
            return JavaDemo.class.getName();
        }

        @Override
        public void invoke(@NotNull Project project, @NotNull PsiFile file, @NotNull PsiElement startElement, @NotNull PsiElement endElement) {
        }
    }
}
