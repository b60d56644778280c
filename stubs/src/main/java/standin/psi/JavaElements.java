// Part of the stand-in IDE (not the real IDE): the kinds of Java PSI element, each over a JavaParser node.
package standin.psi;

import com.github.javaparser.ast.Modifier;
import com.github.javaparser.ast.Node;
import com.github.javaparser.ast.NodeList;
import com.github.javaparser.ast.body.CallableDeclaration;
import com.github.javaparser.ast.body.ClassOrInterfaceDeclaration;
import com.github.javaparser.ast.body.ConstructorDeclaration;
import com.github.javaparser.ast.body.FieldDeclaration;
import com.github.javaparser.ast.body.MethodDeclaration;
import com.github.javaparser.ast.body.Parameter;
import com.github.javaparser.ast.body.TypeDeclaration;
import com.github.javaparser.ast.body.VariableDeclarator;
import com.github.javaparser.ast.expr.ConditionalExpr;
import com.github.javaparser.ast.expr.Expression;
import com.github.javaparser.ast.expr.FieldAccessExpr;
import com.github.javaparser.ast.expr.MethodCallExpr;
import com.github.javaparser.ast.expr.ObjectCreationExpr;
import com.github.javaparser.ast.expr.VariableDeclarationExpr;
import com.github.javaparser.ast.nodeTypes.NodeWithModifiers;
import com.github.javaparser.ast.nodeTypes.NodeWithSimpleName;
import com.github.javaparser.ast.nodeTypes.NodeWithType;
import com.github.javaparser.ast.stmt.BlockStmt;
import com.github.javaparser.ast.stmt.CatchClause;
import com.github.javaparser.ast.stmt.ExpressionStmt;
import com.github.javaparser.ast.stmt.ReturnStmt;
import com.github.javaparser.ast.stmt.ThrowStmt;
import com.github.javaparser.ast.type.ClassOrInterfaceType;
import com.github.javaparser.ast.type.ReferenceType;
import com.github.javaparser.ast.type.Type;
import com.intellij.lang.jvm.JvmModifier;
import com.intellij.openapi.project.Project;
import com.intellij.psi.*;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.stream.Collectors;

final class JavaElements {
    private JavaElements() {
    }

    static boolean hasModifier(Node n, JvmModifier modifier) {
        if (!(n instanceof NodeWithModifiers)) return false;
        NodeWithModifiers<?> m = (NodeWithModifiers<?>) n;
        if (modifier == JvmModifier.PACKAGE_LOCAL) {
            return !m.hasModifier(Modifier.Keyword.PUBLIC) && !m.hasModifier(Modifier.Keyword.PROTECTED)
                    && !m.hasModifier(Modifier.Keyword.PRIVATE);
        }
        return m.hasModifier(Modifier.Keyword.valueOf(modifier.name()));
    }

    static PsiClass containingClass(JavaElement e) {
        for (Node p = e.node.getParentNode().orElse(null); p != null; p = p.getParentNode().orElse(null)) {
            if (p instanceof TypeDeclaration) return (PsiClass) e.wrap(p);
        }
        return null;
    }

    static final class JClass extends JavaElement implements PsiClass {
        private final String binaryName;

        JClass(TypeDeclaration<?> n, JavaFile file, Project project) {
            super(n, file, project);
            binaryName = null;
        }

        /** A JDK class, known by name only. */
        JClass(String qualifiedName, Project project) {
            super(null, null, project);
            binaryName = qualifiedName;
        }

        private TypeDeclaration<?> decl() {
            return (TypeDeclaration<?>) node;
        }

        @Override
        public String getName() {
            return binaryName != null ? binaryName.substring(binaryName.lastIndexOf('.') + 1) : decl().getNameAsString();
        }

        @Override
        public String getQualifiedName() {
            return binaryName != null ? binaryName : decl().getFullyQualifiedName().orElse(getName());
        }

        @Override
        public PsiMethod[] getMethods() {
            // A JDK class known by name has no methods or fields here, while IntelliJ reads its
            // members from the library.
            if (node == null) return new PsiMethod[0];
            return decl().getMembers().stream().filter(m -> m instanceof CallableDeclaration)
                    .map(m -> (PsiMethod) wrap(m)).toArray(PsiMethod[]::new);
        }

        @Override
        public PsiField[] getFields() {
            if (node == null) return new PsiField[0];
            return decl().getMembers().stream().filter(m -> m instanceof FieldDeclaration)
                    .flatMap(f -> ((FieldDeclaration) f).getVariables().stream())
                    .map(v -> (PsiField) wrap(v)).toArray(PsiField[]::new);
        }

        @Override
        public PsiField[] getAllFields() {
            Set<PsiField> fields = new LinkedHashSet<>();
            Set<PsiClass> seen = new LinkedHashSet<>();
            // Only the superclass chain is walked; IntelliJ's getAllFields also takes fields
            // inherited from interfaces.
            for (PsiClass c = this; c != null && seen.add(c); c = c.getSuperClass()) {
                fields.addAll(java.util.List.of(c.getFields()));
            }
            return fields.toArray(new PsiField[0]);
        }

        /** The class named after {@code extends}, when one of the project's parsed files declares it. */
        @Override
        public PsiClass getSuperClass() {
            // A class without extends gives null here, where IntelliJ gives java.lang.Object; a
            // JDK class known by name also gives null instead of its real superclass.
            if (!(node instanceof ClassOrInterfaceDeclaration)) return null;
            NodeList<ClassOrInterfaceType> extended = ((ClassOrInterfaceDeclaration) node).getExtendedTypes();
            if (((ClassOrInterfaceDeclaration) node).isInterface() || extended.isEmpty()) return null;
            return JavaProject.of(project).resolve(extended.get(0).getNameWithScope(), file);
        }

        @Override
        public PsiIdentifier getNameIdentifier() {
            return (PsiIdentifier) wrap(decl().getName());
        }

        @Override
        public boolean hasModifier(JvmModifier modifier) {
            return JavaElements.hasModifier(node, modifier);
        }

        @Override
        public PsiClass getContainingClass() {
            return containingClass(this);
        }

        @Override
        public void accept(PsiElementVisitor visitor) {
            accept(visitor, v -> v.visitClass(this));
        }
    }

    static final class JMethod extends JavaElement implements PsiMethod {
        JMethod(CallableDeclaration<?> n, JavaFile file, Project project) {
            super(n, file, project);
        }

        private CallableDeclaration<?> decl() {
            return (CallableDeclaration<?>) node;
        }

        @Override
        public String getName() {
            return decl().getNameAsString();
        }

        @Override
        public boolean hasModifier(JvmModifier modifier) {
            // Interface methods get no implied public or abstract here, unlike IntelliJ, where
            // hasModifier also counts modifiers a member has without writing them.
            return JavaElements.hasModifier(node, modifier);
        }

        @Override
        public PsiClass getContainingClass() {
            return containingClass(this);
        }

        @Override
        public PsiReferenceList getThrowsList() {
            return new JThrowsList(decl(), file, project);
        }

        @Override
        public PsiClassType[] getThrowsTypes() {
            return getThrowsList().getReferencedTypes();
        }

        @Override
        public PsiCodeBlock getBody() {
            BlockStmt body = node instanceof MethodDeclaration ? ((MethodDeclaration) node).getBody().orElse(null)
                    : ((ConstructorDeclaration) node).getBody();
            return body == null ? null : (PsiCodeBlock) wrap(body);
        }

        @Override
        public PsiParameterList getParameterList() {
            return new JParameterList(decl(), file, project);
        }

        @Override
        public PsiType getReturnType() {
            return node instanceof MethodDeclaration ? JavaTypes.of(((MethodDeclaration) node).getType()) : null;
        }

        @Override
        public boolean isConstructor() {
            return node instanceof ConstructorDeclaration;
        }

        @Override
        public PsiIdentifier getNameIdentifier() {
            return (PsiIdentifier) wrap(decl().getName());
        }

        @Override
        public void accept(PsiElementVisitor visitor) {
            accept(visitor, v -> v.visitMethod(this));
        }
    }

    /** A method's {@code throws} clause: no node of its own, it holds the method's thrown types. */
    static final class JThrowsList extends JavaElement implements PsiReferenceList {
        JThrowsList(CallableDeclaration<?> method, JavaFile file, Project project) {
            super(method, file, project);
        }

        private NodeList<ReferenceType> types() {
            return ((CallableDeclaration<?>) node).getThrownExceptions();
        }

        @Override
        public PsiClassType[] getReferencedTypes() {
            return types().stream().map(t -> JavaTypes.classOf(t)).toArray(PsiClassType[]::new);
        }

        @Override
        public PsiElement getParent() {
            return wrap(node);
        }

        @Override
        public PsiElement[] getChildren() {
            return types().stream().map(t -> wrap(t)).toArray(PsiElement[]::new);
        }

        @Override
        public String getText() {
            if (types().isEmpty()) return "";
            return java.util.Arrays.stream(getChildren()).map(PsiElement::getText).collect(Collectors.joining(", ", "throws ", ""));
        }

        @Override
        public int getTextOffset() {
            PsiElement[] children = getChildren();
            return children.length == 0 ? super.getTextOffset() : children[0].getTextOffset();
        }

        @Override
        public void delete() {
            ((CallableDeclaration<?>) node).setThrownExceptions(new NodeList<>());
            file.changed();
        }

        @Override
        public PsiElement replace(PsiElement newElement) {
            // IntelliJ replaces a throws list like any other element; here the only edit is
            // delete, which empties it.
            throw new UnsupportedOperationException("replace a throws list");
        }
    }

    /** A method's parameters: no node of its own. */
    static final class JParameterList extends JavaElement implements PsiParameterList {
        JParameterList(CallableDeclaration<?> method, JavaFile file, Project project) {
            super(method, file, project);
        }

        @Override
        public PsiParameter[] getParameters() {
            return ((CallableDeclaration<?>) node).getParameters().stream().map(p -> (PsiParameter) wrap(p)).toArray(PsiParameter[]::new);
        }

        @Override
        public int getParametersCount() {
            return ((CallableDeclaration<?>) node).getParameters().size();
        }

        @Override
        public PsiElement getParent() {
            return wrap(node);
        }

        @Override
        public PsiElement[] getChildren() {
            return getParameters();
        }

        @Override
        public String getText() {
            return java.util.Arrays.stream(getParameters()).map(PsiElement::getText).collect(Collectors.joining(", ", "(", ")"));
        }
    }

    abstract static class JVariable extends JavaElement implements PsiVariable {
        JVariable(Node n, JavaFile file, Project project) {
            super(n, file, project);
        }

        @Override
        public String getName() {
            return ((NodeWithSimpleName<?>) node).getNameAsString();
        }

        @Override
        public PsiType getType() {
            return JavaTypes.of(((NodeWithType<?, ?>) node).getType());
        }

        @Override
        public PsiTypeElement getTypeElement() {
            return (PsiTypeElement) wrap(((NodeWithType<?, ?>) node).getType());
        }

        @Override
        public PsiExpression getInitializer() {
            if (!(node instanceof VariableDeclarator)) return null;
            return ((VariableDeclarator) node).getInitializer().map(e -> (PsiExpression) wrap(e)).orElse(null);
        }

        @Override
        public PsiIdentifier getNameIdentifier() {
            return (PsiIdentifier) wrap(((NodeWithSimpleName<?>) node).getName());
        }
    }

    static final class JField extends JVariable implements PsiField {
        JField(VariableDeclarator n, JavaFile file, Project project) {
            super(n, file, project);
        }

        /** Modifiers are the declaration's; an interface's fields are public static final. */
        @Override
        public boolean hasModifier(JvmModifier modifier) {
            Node declaration = node.getParentNode().orElseThrow();
            boolean inInterface = declaration.getParentNode().orElse(null) instanceof ClassOrInterfaceDeclaration
                    && ((ClassOrInterfaceDeclaration) declaration.getParentNode().get()).isInterface();
            return inInterface && (modifier == JvmModifier.PUBLIC || modifier == JvmModifier.STATIC || modifier == JvmModifier.FINAL)
                    || JavaElements.hasModifier(declaration, modifier);
        }

        @Override
        public PsiClass getContainingClass() {
            return containingClass(this);
        }

        @Override
        public void accept(PsiElementVisitor visitor) {
            accept(visitor, v -> v.visitField(this));
        }
    }

    static final class JLocalVariable extends JVariable implements PsiLocalVariable {
        JLocalVariable(VariableDeclarator n, JavaFile file, Project project) {
            super(n, file, project);
        }

        @Override
        public void accept(PsiElementVisitor visitor) {
            accept(visitor, v -> v.visitLocalVariable(this));
        }
    }

    static final class JParameter extends JVariable implements PsiParameter {
        JParameter(Parameter n, JavaFile file, Project project) {
            super(n, file, project);
        }

        @Override
        public PsiType getType() {
            Parameter p = (Parameter) node;
            return p.isVarArgs() ? JavaTypes.plain(p.getType().asString() + "...") : super.getType();
        }
    }

    static class JStatement extends JavaElement implements PsiStatement {
        JStatement(Node n, JavaFile file, Project project) {
            super(n, file, project);
        }
    }

    /**
     * No accept override, so a Java visitor gets visitElement for a block instead of
     * visitCodeBlock as in IntelliJ.
     */
    static final class JCodeBlock extends JStatement implements PsiCodeBlock {
        JCodeBlock(BlockStmt n, JavaFile file, Project project) {
            super(n, file, project);
        }

        @Override
        public PsiStatement[] getStatements() {
            return ((BlockStmt) node).getStatements().stream().map(s -> (PsiStatement) wrap(s)).toArray(PsiStatement[]::new);
        }
    }

    static final class JExpressionStatement extends JStatement implements PsiExpressionStatement {
        JExpressionStatement(ExpressionStmt n, JavaFile file, Project project) {
            super(n, file, project);
        }

        @Override
        public PsiExpression getExpression() {
            return (PsiExpression) wrap(((ExpressionStmt) node).getExpression());
        }

        @Override
        public void accept(PsiElementVisitor visitor) {
            accept(visitor, v -> v.visitExpressionStatement(this));
        }
    }

    /**
     * No accept override, so a Java visitor gets visitElement here instead of
     * visitDeclarationStatement as in IntelliJ.
     */
    static final class JDeclarationStatement extends JStatement implements PsiDeclarationStatement {
        JDeclarationStatement(ExpressionStmt n, JavaFile file, Project project) {
            super(n, file, project);
        }

        @Override
        public PsiElement[] getDeclaredElements() {
            VariableDeclarationExpr declaration = (VariableDeclarationExpr) ((ExpressionStmt) node).getExpression();
            return declaration.getVariables().stream().map(this::wrap).toArray(PsiElement[]::new);
        }
    }

    static final class JReturn extends JStatement implements PsiReturnStatement {
        JReturn(ReturnStmt n, JavaFile file, Project project) {
            super(n, file, project);
        }

        @Override
        public PsiExpression getReturnValue() {
            return ((ReturnStmt) node).getExpression().map(e -> (PsiExpression) wrap(e)).orElse(null);
        }

        @Override
        public void accept(PsiElementVisitor visitor) {
            accept(visitor, v -> v.visitReturnStatement(this));
        }
    }

    static final class JThrow extends JStatement implements PsiThrowStatement {
        JThrow(ThrowStmt n, JavaFile file, Project project) {
            super(n, file, project);
        }

        @Override
        public PsiExpression getException() {
            return (PsiExpression) wrap(((ThrowStmt) node).getExpression());
        }

        @Override
        public void accept(PsiElementVisitor visitor) {
            accept(visitor, v -> v.visitThrowStatement(this));
        }
    }

    static final class JCatch extends JavaElement implements PsiCatchSection {
        JCatch(CatchClause n, JavaFile file, Project project) {
            super(n, file, project);
        }

        @Override
        public PsiParameter getParameter() {
            return (PsiParameter) wrap(((CatchClause) node).getParameter());
        }

        @Override
        public PsiType getCatchType() {
            return JavaTypes.of(((CatchClause) node).getParameter().getType());
        }

        @Override
        public void accept(PsiElementVisitor visitor) {
            accept(visitor, v -> v.visitCatchSection(this));
        }
    }

    /** Expression types are not resolved here. */
    static class JExpression extends JavaElement implements PsiExpression {
        JExpression(Node n, JavaFile file, Project project) {
            super(n, file, project);
        }

        @Override
        public PsiType getType() {
            return null;
        }
    }

    static final class JConditional extends JExpression implements PsiConditionalExpression {
        JConditional(ConditionalExpr n, JavaFile file, Project project) {
            super(n, file, project);
        }

        @Override
        public PsiExpression getCondition() {
            return (PsiExpression) wrap(((ConditionalExpr) node).getCondition());
        }

        @Override
        public PsiExpression getThenExpression() {
            return (PsiExpression) wrap(((ConditionalExpr) node).getThenExpr());
        }

        @Override
        public PsiExpression getElseExpression() {
            return (PsiExpression) wrap(((ConditionalExpr) node).getElseExpr());
        }

        @Override
        public void accept(PsiElementVisitor visitor) {
            accept(visitor, v -> v.visitConditionalExpression(this));
        }
    }

    /**
     * No accept override, so a Java visitor reaches a call through visitElement, not
     * visitMethodCallExpression as in IntelliJ.
     */
    static final class JCall extends JExpression implements PsiMethodCallExpression {
        JCall(MethodCallExpr n, JavaFile file, Project project) {
            super(n, file, project);
        }

        @Override
        public PsiReferenceExpression getMethodExpression() {
            return new JMethodReference((MethodCallExpr) node, file, project);
        }
    }

    /** The {@code a.b} of a call {@code a.b(...)}: no node of its own. */
    static final class JMethodReference extends JExpression implements PsiReferenceExpression {
        JMethodReference(MethodCallExpr n, JavaFile file, Project project) {
            super(n, file, project);
        }

        @Override
        public PsiExpression getQualifierExpression() {
            return ((MethodCallExpr) node).getScope().map(s -> (PsiExpression) wrap(s)).orElse(null);
        }

        @Override
        public String getReferenceName() {
            return ((MethodCallExpr) node).getNameAsString();
        }

        @Override
        public String getQualifiedName() {
            return getText();
        }

        @Override
        public String getText() {
            PsiExpression qualifier = getQualifierExpression();
            return (qualifier == null ? "" : qualifier.getText() + ".") + getReferenceName();
        }

        @Override
        public PsiElement getParent() {
            return wrap(node);
        }

        @Override
        public void accept(PsiElementVisitor visitor) {
            accept(visitor, v -> v.visitReferenceExpression(this));
        }
    }

    static final class JReference extends JExpression implements PsiReferenceExpression {
        JReference(Expression n, JavaFile file, Project project) {
            super(n, file, project);
        }

        @Override
        public PsiExpression getQualifierExpression() {
            return node instanceof FieldAccessExpr ? (PsiExpression) wrap(((FieldAccessExpr) node).getScope()) : null;
        }

        @Override
        public String getReferenceName() {
            return ((NodeWithSimpleName<?>) node).getNameAsString();
        }

        @Override
        public String getQualifiedName() {
            return node.toString();
        }

        @Override
        public void accept(PsiElementVisitor visitor) {
            accept(visitor, v -> v.visitReferenceExpression(this));
        }
    }

    /**
     * No accept override, so a Java visitor gets visitElement for a new expression instead of
     * visitNewExpression as in IntelliJ.
     */
    static final class JNew extends JExpression implements PsiNewExpression {
        JNew(ObjectCreationExpr n, JavaFile file, Project project) {
            super(n, file, project);
        }

        @Override
        public PsiJavaCodeReferenceElement getClassReference() {
            return (PsiJavaCodeReferenceElement) wrap(((ObjectCreationExpr) node).getType());
        }
    }

    static final class JIdentifier extends JavaElement implements PsiIdentifier {
        JIdentifier(Node n, JavaFile file, Project project) {
            super(n, file, project);
        }
    }

    /** The class named by a {@code new} expression, or made by the element factory. */
    static final class JCodeReference extends JavaElement implements PsiJavaCodeReferenceElement {
        JCodeReference(ClassOrInterfaceType n, JavaFile file, Project project) {
            super(n, file, project);
        }

        @Override
        public String getReferenceName() {
            return ((ClassOrInterfaceType) node).getNameAsString();
        }

        @Override
        public String getQualifiedName() {
            return ((ClassOrInterfaceType) node).getNameWithScope();
        }
    }

    /**
     * No accept override, so a Java visitor gets visitElement instead of IntelliJ's
     * visitTypeElement.
     */
    static final class JTypeElement extends JavaElement implements PsiTypeElement {
        JTypeElement(Type n, JavaFile file, Project project) {
            super(n, file, project);
        }

        @Override
        public PsiType getType() {
            return JavaTypes.of((Type) node);
        }
    }
}
