// Part of the stand-in IDE (not the real IDE): runs the plug-in's inspections over Java files.
package standin;

import com.intellij.codeInspection.InspectionManager;
import com.intellij.codeInspection.InspectionToolProvider;
import com.intellij.codeInspection.LocalInspectionTool;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import java.io.UncheckedIOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * {@code inspect [--fix] [--all] FILE.java...}: the registered inspection tool provider's inspections
 * (those enabled by default; with --all every one) over each file, one line per problem
 * {@code FILE:LINE: [shortName] text}. With --fix each problem's first fix is applied and each
 * changed file printed.
 */
public final class InspectCommand {
    private InspectCommand() {
    }

    public static final class Problem {
        public final String file;
        public final String shortName;
        public final ProblemDescriptor descriptor;

        Problem(String file, String shortName, ProblemDescriptor descriptor) {
            this.file = file;
            this.shortName = shortName;
            this.descriptor = descriptor;
        }

        public int line() {
            return descriptor.getLineNumber() + 1;
        }

        @Override
        public String toString() {
            return file + ":" + line() + ": [" + shortName + "] " + descriptor.getDescriptionTemplate();
        }
    }

    static int run(Plugin plugin, String[] args) {
        boolean fix = false;
        boolean all = false;
        List<String> names = new ArrayList<>();
        for (String arg : args) {
            if (arg.equals("--fix")) fix = true;
            else if (arg.equals("--all")) all = true;
            else names.add(arg);
        }
        if (names.isEmpty()) {
            System.err.println("usage: inspect [--fix] [--all] FILE.java...");
            return 2;
        }
        Project project = new Project(Paths.get("").toAbsolutePath());
        Map<String, PsiFile> files = parse(project, names);
        if (files == null) return 1;
        Map<String, String> before = new LinkedHashMap<>();
        files.forEach((name, file) -> before.put(name, file.getText()));
        List<Problem> problems = inspect(project, inspections(plugin, all), files);
        problems.forEach(System.out::println);
        if (fix) {
            fix(project, problems);
            files.forEach((name, file) -> {
                if (!file.getText().equals(before.get(name))) {
                    System.out.println("--- " + name + " (fixed)");
                    System.out.print(file.getText());
                }
            });
        }
        return 0;
    }

    /** The provider's inspections: those enabled by default, or every one as a profile enabling all. */
    public static List<LocalInspectionTool> inspections(Plugin plugin, boolean all) {
        List<LocalInspectionTool> tools = new ArrayList<>();
        for (InspectionToolProvider provider : plugin.instances("inspectionToolProvider", "implementation", InspectionToolProvider.class)) {
            for (Class<? extends LocalInspectionTool> type : provider.getInspectionClasses()) {
                LocalInspectionTool tool = plugin.newInstance(type.getName(), LocalInspectionTool.class);
                if (all || tool.isEnabledByDefault()) tools.add(tool);
            }
        }
        return tools;
    }

    /** Each file's PSI, all parsed before any is inspected so classes in one resolve from another. */
    public static Map<String, PsiFile> parse(Project project, List<String> names) {
        Map<String, PsiFile> files = new LinkedHashMap<>();
        for (String name : names) {
            VirtualFile file = LocalFileSystem.getInstance().findFileByNioFile(Path.of(name).toAbsolutePath());
            PsiFile psi;
            try {
                psi = file == null ? null : PsiManager.getInstance(project).findFile(file);
            } catch (IllegalArgumentException | UncheckedIOException e) {
                System.err.println(name + ": " + e.getMessage());
                return null;
            }
            if (psi == null) {
                System.err.println(name + ": no such Java file");
                return null;
            }
            files.put(name, psi);
        }
        return files;
    }

    /** Each inspection's visitor is handed every element of each file; problems sorted by line per file. */
    public static List<Problem> inspect(Project project, List<LocalInspectionTool> tools, Map<String, PsiFile> files) {
        List<Problem> problems = new ArrayList<>();
        files.forEach((name, file) -> {
            List<Problem> found = new ArrayList<>();
            for (LocalInspectionTool tool : tools) {
                ProblemsHolder holder = new ProblemsHolder(InspectionManager.getInstance(project), file, false);
                visit(file, tool.buildVisitor(holder, false));
                holder.getResults().forEach(d -> found.add(new Problem(name, tool.getShortName(), d)));
            }
            found.sort(Comparator.comparingInt(Problem::line));
            problems.addAll(found);
        });
        return problems;
    }

    private static void visit(PsiElement element, PsiElementVisitor visitor) {
        element.accept(visitor);
        for (PsiElement child : element.getChildren()) visit(child, visitor);
    }

    /** Applies each problem's first fix on the event thread, then lets the edits they queued run. */
    public static void fix(Project project, List<Problem> problems) {
        ApplicationManager.getApplication().invokeAndWait(() -> {
            for (Problem problem : problems) {
                LocalQuickFix[] fixes = problem.descriptor.getFixes();
                if (fixes.length > 0) fixes[0].applyFix(project, problem.descriptor);
            }
        });
        ApplicationManager.getApplication().invokeAndWait(() -> {
        });
    }
}
