// Part of the stand-in IDE (not the real IDE): makes detached Java PSI from text or from a class.
package standin.psi;

import com.github.javaparser.ParseResult;
import com.github.javaparser.ast.Node;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiClassType;
import com.intellij.psi.PsiCodeBlock;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementFactory;
import com.intellij.psi.PsiExpression;
import com.intellij.psi.PsiJavaCodeReferenceElement;
import com.intellij.psi.PsiType;
import com.intellij.psi.PsiTypeElement;

/** A class reference or type made from a class is written with its qualified name; replacing puts in an import. */
public final class JavaFactory implements PsiElementFactory {
    private final Project project;

    public JavaFactory(Project project) {
        this.project = project;
    }

    private static <T extends Node> T parsed(ParseResult<T> result, String text) {
        return result.getResult().filter(r -> result.isSuccessful())
                .orElseThrow(() -> new IllegalArgumentException("Cannot parse '" + text + "': " + result.getProblems()));
    }

    @Override
    public PsiExpression createExpressionFromText(String text, PsiElement context) {
        // The context argument is ignored here, while IntelliJ uses it to resolve names in the new
        // expression; text that does not parse throws IllegalArgumentException rather than
        // IntelliJ's IncorrectOperationException.
        return (PsiExpression) JavaElement.create(parsed(JavaFile.parser().parseExpression(text), text), null, project);
    }

    @Override
    public PsiCodeBlock createCodeBlockFromText(String text, PsiElement context) {
        return (PsiCodeBlock) JavaElement.create(parsed(JavaFile.parser().parseBlock(text), text), null, project);
    }

    @Override
    public PsiJavaCodeReferenceElement createClassReferenceElement(PsiClass aClass) {
        String name = aClass.getQualifiedName();
        return new JavaElements.JCodeReference(parsed(JavaFile.parser().parseClassOrInterfaceType(name), name), null, project);
    }

    @Override
    public PsiClassType createType(PsiClass aClass) {
        String name = aClass.getQualifiedName();
        return JavaTypes.classOf(parsed(JavaFile.parser().parseClassOrInterfaceType(name), name));
    }

    @Override
    public PsiTypeElement createTypeElement(PsiType type) {
        String text = type.getCanonicalText();
        return new JavaElements.JTypeElement(parsed(JavaFile.parser().parseType(text), text), null, project);
    }
}
