// Part of the stand-in IDE (not the real IDE): Java PSI over a JavaParser tree.
package standin.psi;

import com.github.javaparser.ast.Node;
import com.github.javaparser.ast.NodeList;
import com.github.javaparser.ast.body.CallableDeclaration;
import com.github.javaparser.ast.body.FieldDeclaration;
import com.github.javaparser.ast.body.Parameter;
import com.github.javaparser.ast.body.TypeDeclaration;
import com.github.javaparser.ast.body.VariableDeclarator;
import com.github.javaparser.ast.expr.ConditionalExpr;
import com.github.javaparser.ast.expr.FieldAccessExpr;
import com.github.javaparser.ast.expr.MethodCallExpr;
import com.github.javaparser.ast.expr.NameExpr;
import com.github.javaparser.ast.expr.ObjectCreationExpr;
import com.github.javaparser.ast.expr.SimpleName;
import com.github.javaparser.ast.expr.VariableDeclarationExpr;
import com.github.javaparser.ast.expr.Expression;
import com.github.javaparser.ast.stmt.BlockStmt;
import com.github.javaparser.ast.stmt.CatchClause;
import com.github.javaparser.ast.stmt.EmptyStmt;
import com.github.javaparser.ast.stmt.ExpressionStmt;
import com.github.javaparser.ast.stmt.ReturnStmt;
import com.github.javaparser.ast.stmt.Statement;
import com.github.javaparser.ast.stmt.ThrowStmt;
import com.github.javaparser.ast.type.ClassOrInterfaceType;
import com.github.javaparser.ast.type.Type;
import com.github.javaparser.printer.lexicalpreservation.KeepIndent;
import com.github.javaparser.printer.lexicalpreservation.LexicalPreservingPrinter;
import com.intellij.openapi.project.Project;
import com.intellij.psi.JavaElementVisitor;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiFile;
import com.intellij.psi.search.GlobalSearchScope;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Consumer;

/**
 * A PSI element over one JavaParser node of a file (or of a detached tree the element factory made).
 * Elements are compared by kind and node; edits change the tree and the file's text through
 * JavaParser's lexical-preserving printer, so text nobody touched stays as written.
 */
public class JavaElement implements PsiElement {
    Node node;
    final JavaFile file;
    final Project project;

    JavaElement(Node node, JavaFile file, Project project) {
        this.node = node;
        this.file = file;
        this.project = project;
    }

    public static Node nodeOf(PsiElement element) {
        return ((JavaElement) element).node;
    }

    /** The PSI element of a node, by the node's kind. */
    PsiElement wrap(Node n) {
        return create(n, file, project);
    }

    static JavaElement create(Node n, JavaFile file, Project project) {
        Node parent = n.getParentNode().orElse(null);
        if (n instanceof TypeDeclaration) return new JavaElements.JClass((TypeDeclaration<?>) n, file, project);
        if (n instanceof CallableDeclaration) return new JavaElements.JMethod((CallableDeclaration<?>) n, file, project);
        if (n instanceof VariableDeclarator) {
            return parent instanceof FieldDeclaration ? new JavaElements.JField((VariableDeclarator) n, file, project)
                    : new JavaElements.JLocalVariable((VariableDeclarator) n, file, project);
        }
        if (n instanceof Parameter) return new JavaElements.JParameter((Parameter) n, file, project);
        if (n instanceof BlockStmt) return new JavaElements.JCodeBlock((BlockStmt) n, file, project);
        if (n instanceof ExpressionStmt) {
            return ((ExpressionStmt) n).getExpression() instanceof VariableDeclarationExpr
                    ? new JavaElements.JDeclarationStatement((ExpressionStmt) n, file, project)
                    : new JavaElements.JExpressionStatement((ExpressionStmt) n, file, project);
        }
        if (n instanceof ReturnStmt) return new JavaElements.JReturn((ReturnStmt) n, file, project);
        if (n instanceof ThrowStmt) return new JavaElements.JThrow((ThrowStmt) n, file, project);
        if (n instanceof Statement) return new JavaElements.JStatement(n, file, project);
        if (n instanceof CatchClause) return new JavaElements.JCatch((CatchClause) n, file, project);
        if (n instanceof ConditionalExpr) return new JavaElements.JConditional((ConditionalExpr) n, file, project);
        if (n instanceof MethodCallExpr) return new JavaElements.JCall((MethodCallExpr) n, file, project);
        if (n instanceof ObjectCreationExpr) return new JavaElements.JNew((ObjectCreationExpr) n, file, project);
        if (n instanceof NameExpr || n instanceof FieldAccessExpr) return new JavaElements.JReference((Expression) n, file, project);
        if (n instanceof Expression) return new JavaElements.JExpression(n, file, project);
        if (n instanceof SimpleName) return new JavaElements.JIdentifier(n, file, project);
        if (n instanceof ClassOrInterfaceType && parent instanceof ObjectCreationExpr
                && ((ObjectCreationExpr) parent).getType() == n) {
            return new JavaElements.JCodeReference((ClassOrInterfaceType) n, file, project);
        }
        if (n instanceof Type) return new JavaElements.JTypeElement((Type) n, file, project);
        return new JavaElement(n, file, project);
    }

    /** A local declaration's expression sits between the statement and its variables in PSI. */
    static boolean skipped(Node n) {
        return n instanceof VariableDeclarationExpr && n.getParentNode().orElse(null) instanceof ExpressionStmt;
    }

    static boolean isThrownType(Node n) {
        Node parent = n.getParentNode().orElse(null);
        return parent instanceof CallableDeclaration
                && ((CallableDeclaration<?>) parent).getThrownExceptions().stream().anyMatch(t -> t == n);
    }

    @Override
    public Project getProject() {
        return project;
    }

    @Override
    public PsiElement getParent() {
        Node p = node.getParentNode().orElse(null);
        while (p != null && skipped(p)) p = p.getParentNode().orElse(null);
        if (p == null) return null;
        if (isThrownType(node)) return new JavaElements.JThrowsList((CallableDeclaration<?>) p, file, project);
        return p instanceof com.github.javaparser.ast.CompilationUnit && file != null ? file : wrap(p);
    }

    @Override
    public PsiElement[] getChildren() {
        List<PsiElement> result = new ArrayList<>();
        boolean throwsAdded = false;
        for (Node c : childNodes(node)) {
            if (skipped(c)) {
                for (Node grandchild : childNodes(c)) result.add(wrap(grandchild));
            } else if (isThrownType(c)) {
                if (!throwsAdded) result.add(new JavaElements.JThrowsList((CallableDeclaration<?>) node, file, project));
                throwsAdded = true;
            } else {
                result.add(wrap(c));
            }
        }
        return result.toArray(PsiElement.EMPTY_ARRAY);
    }

    static List<Node> childNodes(Node n) {
        List<Node> children = new ArrayList<>(n.getChildNodes());
        if (children.stream().allMatch(c -> c.getRange().isPresent())) {
            children.sort(Comparator.comparing(c -> c.getRange().get().begin));
        }
        return children;
    }

    @Override
    public PsiFile getContainingFile() {
        return file;
    }

    @Override
    public String getText() {
        if (file != null && LexicalPreservingPrinter.isAvailableOn(node)) return LexicalPreservingPrinter.print(node);
        return node.toString();
    }

    @Override
    public int getTextOffset() {
        // The offset is where the node begins, such as a class's first modifier, whereas IntelliJ
        // gives a named element's name offset; a detached element gives 0.
        return file == null ? 0 : node.getRange().map(r -> file.offset(r.begin)).orElse(0);
    }

    @Override
    public boolean textMatches(CharSequence text) {
        return getText().contentEquals(text);
    }

    @Override
    public PsiElement getContext() {
        return getParent();
    }

    @Override
    public GlobalSearchScope getResolveScope() {
        return new GlobalSearchScope(project);
    }

    @Override
    public void accept(PsiElementVisitor visitor) {
        visitor.visitElement(this);
    }

    /** Hands this element to the Java visitor's method for its kind, or to visitElement of any other visitor. */
    protected void accept(PsiElementVisitor visitor, Consumer<JavaElementVisitor> javaVisit) {
        if (visitor instanceof JavaElementVisitor) javaVisit.accept((JavaElementVisitor) visitor);
        else visitor.visitElement(this);
    }

    @Override
    public void acceptChildren(PsiElementVisitor visitor) {
        for (PsiElement child : getChildren()) child.accept(visitor);
    }

    /**
     * Puts a copy of the other element's node in this one's place. A class reference made by the
     * element factory carries its qualified name: the file imports it and the reference keeps
     * the type arguments written at this place ({@code Vector<String>} becomes {@code ArrayList<String>}).
     */
    @Override
    public PsiElement replace(PsiElement newElement) {
        Node fresh = nodeOf(newElement).clone();
        if (fresh instanceof ClassOrInterfaceType && node instanceof ClassOrInterfaceType) {
            ClassOrInterfaceType type = (ClassOrInterfaceType) fresh;
            type.getScope().ifPresent(scope -> {
                // IntelliJ's replace writes the qualified name as given and keeps none of the old
                // type arguments, importing being a separate step there
                // (JavaCodeStyleManager.shortenClassReferences); here both happen within replace.
                file.unit().addImport(type.getNameWithScope());
                type.removeScope();
            });
            if (type.getTypeArguments().isEmpty()) {
                ((ClassOrInterfaceType) node).getTypeArguments().ifPresent(args -> type.setTypeArguments(new NodeList<>(args.stream().map(Type::clone).toList())));
            }
        }
        node.replace(fresh);
        file.changed();
        return wrap(fresh);
    }

    /** A statement that cannot go, such as the body of an {@code if}, becomes an empty statement. */
    @Override
    public void delete() {
        Node parent = node.getParentNode().orElseThrow();
        KeepIndent.removeKeepingIndent(parent, () -> {
            if (!node.remove() && node instanceof Statement) node.replace(new EmptyStmt());
        });
        file.changed();
    }

    @Override
    public boolean equals(Object o) {
        return o != null && o.getClass() == getClass() && ((JavaElement) o).node == node;
    }

    @Override
    public int hashCode() {
        return System.identityHashCode(node);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + ":" + getText();
    }
}
