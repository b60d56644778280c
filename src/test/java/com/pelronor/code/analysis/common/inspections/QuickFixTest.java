/*
 * Applies one inspection's quick fix, chosen by short name, to a small Java class and compares the
 * rewritten file text with the expected source. Each test gets its own Inspected over the per-test
 * temporary folder. One test calls replaceElement directly on a reported element instead.
 */
package com.pelronor.code.analysis.common.inspections;

import static org.junit.Assert.assertEquals;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.pelronor.code.analysis.common.inspections.util.CommonFunctionKt;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class QuickFixTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    private String fixed(String shortName, String source) throws Exception {
        return new Inspected(dir.getRoot().toPath(), source).fix(shortName);
    }

    @Test
    public void mainIsRenamedToMain1WithItsCalls() throws Exception {
        // The recursive call main(null) is renamed along with the declaration, so calls inside the
        // class follow the new name.
        assertEquals("class A {\n    public static void main1(String[] args) {\n        main1(null);\n    }\n}\n",
                fixed("MainMethodShouldNotUse", "class A {\n    public static void main(String[] args) {\n        main(null);\n    }\n}\n"));
    }

    @Test
    public void throwsOfMainIsDropped() throws Exception {
        // When several types are listed, every one of them goes, together with the throws keyword.
        assertEquals("class A {\n    public static void main(String[] args) {\n    }\n}\n",
                fixed("MainShouldThrowNothing", "class A {\n    public static void main(String[] args) throws Exception, Error {\n    }\n}\n"));
    }

    @Test
    public void printStackTraceStatementIsDeleted() throws Exception {
        // The call is deleted as a whole statement with or without an argument, and neighbouring
        // statements such as a(e) stay.
        assertEquals("class A {\n    void a(Exception e) {\n        a(e);\n    }\n    void b(Exception e) {\n    }\n}\n",
                fixed("PrintStackTrace", "class A {\n    void a(Exception e) {\n        e.printStackTrace();\n        a(e);\n    }\n"
                        + "    void b(Exception e) {\n        e.printStackTrace(System.out);\n    }\n}\n"));
    }

    @Test
    public void returnInFinallyIsDeleted() throws Exception {
        // Only the return inside finally is removed; the emptied finally block and the return in
        // try remain.
        assertEquals("class A {\n    int a() {\n        try {\n            return 1;\n        } finally {\n        }\n    }\n}\n",
                fixed("ReturnFromFinallyBlock", "class A {\n    int a() {\n        try {\n            return 1;\n        } finally {\n"
                        + "            return 2;\n        }\n    }\n}\n"));
    }

    @Test
    public void emptyBodyThrowsNotImplemented() throws Exception {
        assertEquals("class A {\n    void a() {\n        throw new NotImplementedException();\n    }\n}\n",
                fixed("MethodBodyShouldNotEmpty", "class A {\n    void a() {\n    }\n}\n"));
    }

    @Test
    public void replaceElementHasReplacedWhenAFixReturns() throws Exception {
        // The nesting is x > 0 ? (x > 1 ? 2 : 1) : 0. findFirst takes the first report, and the
        // expected return x; shows that it points at the outer conditional, since replacing the
        // inner one would leave x > 0 ? x : 0.
        Inspected run = new Inspected(dir.getRoot().toPath(), "class A {\n    int e(int x) {\n        return x > 0 ? x > 1 ? 2 : 1 : 0;\n    }\n}\n");
        PsiElement nest = run.problems.stream().filter(p -> p.shortName.equals("ConditionExpressionShouldNotUse"))
                .findFirst().orElseThrow().descriptor.getPsiElement();
        PsiFile file = nest.getContainingFile();
        // A one-element array carries the text out of the lambda, which can only capture
        // effectively final locals.
        String[] text = new String[1];
        // On the event thread, as a fix is applied: the file is read before the fix's run ends.
        ApplicationManager.getApplication().invokeAndWait(() -> {
            CommonFunctionKt.replaceElement(nest, "x");
            text[0] = file.getText();
        });
        assertEquals("class A {\n    int e(int x) {\n        return x;\n    }\n}\n", text[0]);
    }

    @Test
    public void synchronizedLocalsBecomeTheirUnsynchronizedClasses() throws Exception {
        // The Vector import stays and the ArrayList import is added after it. Both the declared
        // type and the constructor are swapped, StringBuffer becomes StringBuilder with its append
        // chain kept, and no import is added for StringBuilder because it is in java.lang.
        assertEquals("import java.util.Vector;\nimport java.util.ArrayList;\n\nclass A {\n    void a() {\n"
                        + "        ArrayList<String> v = new ArrayList<>();\n        StringBuilder b = new StringBuilder().append(1).append(2);\n    }\n}\n",
                fixed("SynchronizedClassShouldNotUse", "import java.util.Vector;\n\nclass A {\n    void a() {\n"
                        + "        Vector<String> v = new Vector<>();\n        StringBuffer b = new StringBuffer().append(1).append(2);\n    }\n}\n"));
    }

    @Test
    public void shadowingFieldIsRenamedWithItsUsesInItsClass() throws Exception {
        // Only B's field and the uses that mean it, this.count and the bare count in c(), become
        // fieldCount. The parameter count in a(), and A's own field and its uses, keep their name.
        assertEquals("class B extends A {\n    int fieldCount;\n    int a(int count) { return count + this.fieldCount; }\n"
                        + "    int c() { return fieldCount; }\n}\n"
                        + "class A {\n    int count;\n    int b() { return count; }\n}\n",
                fixed("SubClassShouldNotShadowSuperClassField", "class B extends A {\n    int count;\n"
                        + "    int a(int count) { return count + this.count; }\n    int c() { return count; }\n}\nclass A {\n    int count;\n    int b() { return count; }\n}\n"));
    }
}
