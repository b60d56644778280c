// Stand-in for IntelliJ IDEA (not the real IDE): only what the plug-in and the launcher call.
package com.intellij.psi;

import com.intellij.openapi.project.Project;
import com.intellij.psi.search.GlobalSearchScope;

public abstract class JavaPsiFacade {
    public static JavaPsiFacade getInstance(Project project) {
        return project.getComponent(JavaPsiFacade.class);
    }

    public static PsiElementFactory getElementFactory(Project project) {
        return getInstance(project).getElementFactory();
    }

    public abstract PsiElementFactory getElementFactory();

    public abstract PsiClass findClass(String qualifiedName, GlobalSearchScope scope);
}
