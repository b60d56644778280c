/*
 * Writes a Java source that triggers each inspection once, runs every inspection over it through
 * Inspected, and checks the full list of reports. Each report is the source line, counted from 1,
 * followed by the inspection's short name in brackets.
 */
package com.pelronor.code.analysis.common.inspections;

import static org.junit.Assert.assertEquals;

import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class InspectionsTest {
    /**
     * TemporaryFolder gives each test a fresh directory and deletes it afterwards; Inspected is
     * rooted there.
     */
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Test
    public void everyInspectionReportsItsProblemOnceAtItsLine() throws Exception {
        String source = String.join("\n",
                "import java.util.Hashtable;",
                "class Job extends Parent {",
                "    String name;",
                "    static int Total;",
                "    public static void main(String... args) throws InterruptedException {",
                "        System.err.println(args.length);",
                "    }",
                "    void a(Exception e) { e.printStackTrace(); }",
                "    int b() { try { return 1; } finally { return 2; } }",
                "    void c() {}",
                "    void d() { Hashtable<String, Integer> h = new Hashtable<>(); h.clear(); }",
                "    void f() { try { g(); } catch (Throwable t) { name = null; } }",
                "    void g() { throw new RuntimeException(); }",
                "    void h() throws IllegalStateException { try { g(); } catch (IllegalStateException e) { g(); } }",
                "    int i(int x) { return x > 1 ? 1 : (x < 0 ? -1 : 0); }",
                "    String j() { return \"" + "x".repeat(100) + "\"; }",
                "}",
                "class Parent { String name; }",
                "class Wide {",
                IntStream.rangeClosed(1, 21).mapToObj(i -> "    int m" + i + "() { return " + i + "; }").collect(Collectors.joining("\n")),
                "}", "");
        // main's declaration is the only line with two reports. assertEquals compares the lists
        // element by element, so the reports must arrive in exactly this sequence. Lines with no
        // entry, such as Parent's field, must raise nothing.
        List<String> expected = List.of("3 [SubClassShouldNotShadowSuperClassField]", "4 [MethodAndFieldName]",
                "5 [MainShouldThrowNothing]", "5 [MainMethodShouldNotUse]", "6 [SystemOutShouldNotUse]", "8 [PrintStackTrace]",
                "9 [ReturnFromFinallyBlock]", "10 [MethodBodyShouldNotEmpty]", "11 [SynchronizedClassShouldNotUse]",
                "12 [ThrowableShouldNotCatch]", "13 [GenericExceptionShouldNotThrow]", "14 [ExceptionShouldNotCatchMethodThrows]",
                "15 [ConditionExpressionShouldNotUse]", "16 [LinesShouldNotTooLong]", "19 [ClassHaveTooManyMethods]");

        assertEquals(expected, new Inspected(dir.getRoot().toPath(), source).all());
    }
}
