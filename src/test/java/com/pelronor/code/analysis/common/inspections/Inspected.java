/*
 * Writes each source to a numbered file in the given folder, parses them into a project and runs
 * the inspections in the constructor. all, lines and fix then read the stored problem list, and
 * fix also edits the parsed files.
 */
package com.pelronor.code.analysis.common.inspections;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import standin.InspectCommand;
import standin.Plugin;

/** Java sources inspected as the launcher does: the registered provider's inspections, every one enabled. */
final class Inspected {
    private static final Plugin PLUGIN = Plugin.load();

    private final Project project;
    private final Map<String, PsiFile> files;
    final List<InspectCommand.Problem> problems;

    Inspected(Path dir, String... sources) throws IOException {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < sources.length; i++) {
            // Files are named by position, so the first source becomes F0.java.
            Path file = dir.resolve("F" + i + ".java");
            Files.writeString(file, sources[i]);
            names.add(file.toString());
        }
        project = new Project(dir);
        files = InspectCommand.parse(project, names);
        problems = InspectCommand.inspect(project, InspectCommand.inspections(PLUGIN, true), files);
    }

    /** "LINE [shortName]" of each problem, in order. */
    List<String> all() {
        return problems.stream().map(p -> p.line() + " [" + p.shortName + "]").collect(Collectors.toList());
    }

    List<Integer> lines(String shortName) {
        // Gives line numbers in problem order; e.g. a single problem on the sixth line gives [6],
        // and a name with no problems gives an empty list.
        return problems.stream().filter(p -> p.shortName.equals(shortName)).map(InspectCommand.Problem::line).collect(Collectors.toList());
    }

    /** Applies the fixes of one inspection's problems; the first file's text after them. */
    String fix(String shortName) {
        InspectCommand.fix(project, problems.stream().filter(p -> p.shortName.equals(shortName)).collect(Collectors.toList()));
        // Returns the first entry of the map that parse returns; with a single source that is
        // F0.java.
        return files.values().iterator().next().getText();
    }
}
