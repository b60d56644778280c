// Part of the stand-in IDE (not the real IDE): a parsed .java file as PSI.
package standin.psi;

import com.github.javaparser.JavaParser;
import com.github.javaparser.ParseResult;
import com.github.javaparser.ParserConfiguration;
import com.github.javaparser.Position;
import com.github.javaparser.ast.CompilationUnit;
import com.github.javaparser.ast.Node;
import com.github.javaparser.ast.body.CallableDeclaration;
import com.github.javaparser.ast.body.FieldDeclaration;
import com.github.javaparser.ast.body.Parameter;
import com.github.javaparser.ast.body.TypeDeclaration;
import com.github.javaparser.ast.body.VariableDeclarator;
import com.github.javaparser.ast.expr.FieldAccessExpr;
import com.github.javaparser.ast.expr.MethodCallExpr;
import com.github.javaparser.ast.expr.NameExpr;
import com.github.javaparser.ast.expr.ThisExpr;
import com.github.javaparser.ast.nodeTypes.NodeWithSimpleName;
import com.github.javaparser.printer.lexicalpreservation.LexicalPreservingPrinter;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.JavaElementVisitor;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiJavaFile;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/** The file's text follows every edit of its tree; offsets are those of the text as parsed. */
public final class JavaFile extends JavaElement implements PsiJavaFile {
    final Path path;
    private String text;
    private int[] lineStarts;

    JavaFile(Path path, String source, Project project) {
        super(parse(source), null, project);
        this.path = path;
        load(source);
    }

    static JavaParser parser() {
        return new JavaParser(new ParserConfiguration().setLanguageLevel(ParserConfiguration.LanguageLevel.JAVA_17));
    }

    private static CompilationUnit parse(String source) {
        ParseResult<CompilationUnit> result = parser().parse(source);
        if (!result.isSuccessful()) throw new IllegalArgumentException("cannot parse: " + result.getProblems().get(0).getVerboseMessage());
        return LexicalPreservingPrinter.setup(result.getResult().orElseThrow());
    }

    private void load(String source) {
        text = source;
        List<Integer> starts = new ArrayList<>(List.of(0));
        for (int i = 0; i < source.length(); i++) {
            if (source.charAt(i) == '\n') starts.add(i + 1);
        }
        lineStarts = starts.stream().mapToInt(Integer::intValue).toArray();
    }

    CompilationUnit unit() {
        return (CompilationUnit) node;
    }

    int offset(Position position) {
        return lineStarts[Math.min(position.line, lineStarts.length) - 1] + position.column - 1;
    }

    void changed() {
        text = LexicalPreservingPrinter.print(unit());
    }

    /** Rewrites the file pretty-printed, on disk too, and parses it anew. */
    public void reformat() {
        String pretty = unit().toString();
        try {
            Files.writeString(path, pretty);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        node = parse(pretty);
        load(pretty);
    }

    /** Renames a declaration and its uses in this file. */
    public static void rename(PsiElement element, String newName) {
        JavaElement declaration = (JavaElement) element;
        declaration.file.rename(declaration.node, newName);
    }

    private void rename(Node declaration, String newName) {
        String old = ((NodeWithSimpleName<?>) declaration).getNameAsString();
        boolean member = declaration instanceof CallableDeclaration || declaration.getParentNode().orElse(null) instanceof FieldDeclaration;
        Node region = member ? declaration.findAncestor(TypeDeclaration.class).map(Node.class::cast).orElse(unit())
                : declaration.findAncestor(CallableDeclaration.class).map(Node.class::cast).orElse(unit());
        // Uses are matched by spelling inside the enclosing type (for a method or field) or
        // enclosing method (for a local or parameter), not by resolved reference as in IntelliJ's
        // rename, so an unqualified call or name with the same spelling is renamed even when it
        // means something else, and nothing outside this file changes.
        if (declaration instanceof CallableDeclaration) {
            for (MethodCallExpr call : region.findAll(MethodCallExpr.class)) {
                if (call.getNameAsString().equals(old) && call.getScope().map(s -> s instanceof ThisExpr).orElse(true)) call.setName(newName);
            }
        } else if (declaration instanceof VariableDeclarator || declaration instanceof Parameter) {
            for (NameExpr use : region.findAll(NameExpr.class)) {
                if (use.getNameAsString().equals(old) && !(member && shadowed(use, old))) use.setName(newName);
            }
            for (FieldAccessExpr use : region.findAll(FieldAccessExpr.class)) {
                if (member && use.getNameAsString().equals(old) && use.getScope() instanceof ThisExpr) use.setName(newName);
            }
        }
        ((NodeWithSimpleName<?>) declaration).setName(newName);
        changed();
    }

    /** A use of a field's name inside a method that declares a parameter or local of that name. */
    private static boolean shadowed(Node use, String name) {
        return use.findAncestor(CallableDeclaration.class).map(m ->
                m.findAll(Parameter.class).stream().anyMatch(p -> p.getNameAsString().equals(name))
                        || m.findAll(VariableDeclarator.class).stream().anyMatch(v -> v.getNameAsString().equals(name))).orElse(false);
    }

    @Override
    PsiElement wrap(Node n) {
        return create(n, this, project);
    }

    @Override
    public PsiClass[] getClasses() {
        return unit().getTypes().stream().map(t -> (PsiClass) wrap(t)).toArray(PsiClass[]::new);
    }

    @Override
    public VirtualFile getVirtualFile() {
        return LocalFileSystem.getInstance().findFileByNioFile(path);
    }

    @Override
    public String getName() {
        return path.getFileName().toString();
    }

    @Override
    public PsiElement getParent() {
        // Gives null here, whereas an IntelliJ file's parent is the directory that holds it.
        return null;
    }

    @Override
    public PsiFile getContainingFile() {
        return this;
    }

    @Override
    public String getText() {
        return text;
    }

    @Override
    public int getTextOffset() {
        return 0;
    }

    @Override
    public void accept(PsiElementVisitor visitor) {
        if (visitor instanceof JavaElementVisitor) ((JavaElementVisitor) visitor).visitJavaFile(this);
        else visitor.visitFile(this);
    }

    @Override
    public PsiElement replace(PsiElement newElement) {
        throw new UnsupportedOperationException("replace a file");
    }

    @Override
    public void delete() {
        // Throws here, whereas IntelliJ deletes the file.
        throw new UnsupportedOperationException("delete a file");
    }
}
