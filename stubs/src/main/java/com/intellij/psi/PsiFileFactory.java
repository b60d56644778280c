// Stand-in for IntelliJ IDEA (not the real IDE): only what the plug-in and the launcher call.
package com.intellij.psi;

import com.intellij.lang.Language;
import com.intellij.openapi.project.Project;

public class PsiFileFactory {
    public static PsiFileFactory getInstance(Project project) {
        return project.getComponent(PsiFileFactory.class);
    }

    public PsiFile createFileFromText(String name, Language language, CharSequence text) {
        // Always throws here; the IDE parses the text into a file.
        throw new UnsupportedOperationException("no parser for " + language);
    }
}
