// Stand-in for IntelliJ IDEA (not the real IDE): only what the plug-in and the launcher call.
package com.intellij.openapi.module;

import com.intellij.openapi.project.Project;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

/** The project's modules: its directory, and each folder below it holding a pom.xml, as the Maven import makes them. */
public class ModuleManager {
    private final Project project;

    public ModuleManager(Project project) {
        this.project = project;
    }

    public static ModuleManager getInstance(Project project) {
        return project.getComponent(ModuleManager.class);
    }

    /**
     * This scans the disk on each call; IntelliJ returns the modules registered in the project.
     */
    public Module[] getModules() {
        Path base = Path.of(project.getBasePath());
        List<Module> modules = new ArrayList<>();
        modules.add(module(base));
        try (Stream<Path> dirs = Files.walk(base)) {
            dirs.filter(d -> !d.equals(base) && Files.isRegularFile(d.resolve("pom.xml")))
                    .filter(d -> visible(base.relativize(d)))
                    .sorted()
                    .forEach(d -> modules.add(module(d)));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return modules.toArray(new Module[0]);
    }

    private static boolean visible(Path relative) {
        for (Path part : relative) {
            if (part.toString().startsWith(".") || part.toString().equals("target")) return false;
        }
        return true;
    }

    private static Module module(Path dir) {
        String name = dir.getFileName().toString();
        return new Module(name, dir.resolve(name + ".iml").toString().replace('\\', '/'));
    }
}
