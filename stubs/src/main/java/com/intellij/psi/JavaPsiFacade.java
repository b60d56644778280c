// Stand-in for IntelliJ IDEA (not the real IDE): only what the plug-in and the launcher call.
package com.intellij.psi;

import com.intellij.openapi.project.Project;
import com.intellij.psi.search.GlobalSearchScope;
import standin.psi.JavaFactory;
import standin.psi.JavaProject;

public class JavaPsiFacade {
    private final Project project;

    public JavaPsiFacade(Project project) {
        this.project = project;
    }

    public static JavaPsiFacade getInstance(Project project) {
        return project.getComponent(JavaPsiFacade.class);
    }

    public static PsiElementFactory getElementFactory(Project project) {
        return getInstance(project).getElementFactory();
    }

    public PsiElementFactory getElementFactory() {
        return new JavaFactory(project);
    }

    /** A class of the project's parsed files, or of java.lang or java.util. */
    public PsiClass findClass(String qualifiedName, GlobalSearchScope scope) {
        return JavaProject.of(project).findClass(qualifiedName);
    }
}
