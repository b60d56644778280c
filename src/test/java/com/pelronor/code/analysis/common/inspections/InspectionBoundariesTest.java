/*
 * Checks inspection thresholds and exclusions by inspecting small generated classes and comparing
 * the line numbers of the problems reported. inspect joins the given lines into one source file.
 */
package com.pelronor.code.analysis.common.inspections;

import static org.junit.Assert.assertEquals;

import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class InspectionBoundariesTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    private Inspected inspect(String... lines) throws Exception {
        return new Inspected(dir.getRoot().toPath(), String.join("\n", lines) + "\n");
    }

    /** A statement exactly filling a line of the given length. */
    private static String line(int length) {
        // The start is 20 characters and the closing quote and semicolon add 2, so line(120) puts
        // 98 x's between them for a total of 120.
        String start = "        String s = \"";
        return start + "x".repeat(length - start.length() - 2) + "\";";
    }

    private static String methods(String className, int count) {
        return "class " + className + " {\n" + IntStream.rangeClosed(1, count)
                .mapToObj(i -> "    int m" + i + "() { return " + i + "; }").collect(Collectors.joining("\n")) + "\n}";
    }

    @Test
    public void lineOf121CharactersIsTooLongAnd120IsNot() throws Exception {
        Inspected run = inspect("class A {", "    void a() {", line(120), "    }", "    void b() {", line(121), "    }", "}");
        assertEquals(List.of(6), run.lines("LinesShouldNotTooLong"));
    }

    @Test
    public void classOf21MethodsHasTooManyAnd20DoesNot() throws Exception {
        Inspected run = inspect(methods("Twenty", 20), methods("TwentyOne", 21));
        assertEquals(List.of(23), run.lines("ClassHaveTooManyMethods"));
    }

    @Test
    public void staticMethodsAreNotCountedAsTooMany() throws Exception {
        // Makes m16 to m25 static, which leaves 15 instance methods out of 25.
        Inspected run = inspect(methods("Mixed", 25).replaceAll("int m(1[6-9]|2\\d)\\(", "static int m$1("));
        assertEquals(List.of(), run.lines("ClassHaveTooManyMethods"));
    }

    @Test
    public void onlyMainWithThrowsThrowsSomethingAndEveryMainIsAnEntryPoint() throws Exception {
        Inspected run = inspect("class A {", "    public static void main(String[] args) {", "        args.clone();", "    }", "}",
                "class B {", "    public static void main(String[] args) throws java.io.IOException {", "        args.clone();", "    }",
                "    public void main(String[] args) {", "        args.clone();", "    }", "}");
        assertEquals(List.of(7), run.lines("MainShouldThrowNothing"));
        assertEquals(List.of(2, 7), run.lines("MainMethodShouldNotUse"));
    }

    @Test
    public void onlyReturnInsideFinallyIsReported() throws Exception {
        Inspected run = inspect("class A {", "    int a() {", "        try {", "            return 1;", "        } finally {",
                "            if (a() > 0) {", "                return 2;", "            }", "        }", "    }", "}");
        assertEquals(List.of(7), run.lines("ReturnFromFinallyBlock"));
    }

    @Test
    public void bodyHoldingOnlyACommentIsNotEmpty() throws Exception {
        Inspected run = inspect("class A {", "    void a() {", "    }", "    void b() {", "        // later", "    }",
                "    void c() { }", "    abstract void d();", "}");
        assertEquals(List.of(2, 7), run.lines("MethodBodyShouldNotEmpty"));
    }

    @Test
    public void newInspectionsReportOnlyWhatTheyName() throws Exception {
        Inspected run = inspect("class A {",
                "    static final int MAX_SIZE = 1;",
                "    final int MIN_SIZE = 0;",
                "    void Run() { System.out.print(1); }",
                "    void b(Exception e) throws Exception { if (e != null) throw e; throw new IllegalStateException(); }",
                "    void c() throws java.io.IOException { try { b(null); } catch (Exception e) { c(); } }",
                "    int d(int x) { return x > 0 ? 1 : 0; }",
                "    int e(int x) { return x > 0 ? x > 1 ? 2 : 1 : x < 0 ? x < -1 ? -2 : -1 : 0; }",
                "}");
        assertEquals(List.of("3 [MethodAndFieldName]", "4 [SystemOutShouldNotUse]", "4 [MethodAndFieldName]",
                "8 [ConditionExpressionShouldNotUse]"), run.all());
    }
}
