// Stand-in for IntelliJ IDEA (not the real IDE): only what the plug-in and the launcher call.
package org.jetbrains.idea.maven.project;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/** The Maven projects of a project: each pom.xml in its directory or a sub-directory. */
public class MavenProjectsManager {
    private final Project project;
    private final MavenGeneralSettings generalSettings = new MavenGeneralSettings();
    private volatile List<VirtualFile> projectsFiles = List.of();

    public MavenProjectsManager(Project project) {
        this.project = project;
    }

    public static MavenProjectsManager getInstance(Project project) {
        return project.getComponent(MavenProjectsManager.class);
    }

    public MavenGeneralSettings getGeneralSettings() {
        return generalSettings;
    }

    public void forceUpdateAllProjectsOrFindAllAvailablePomFiles() {
        if (project.isDefault()) return;
        try (Stream<Path> files = Files.walk(Paths.get(project.getBasePath()))) {
            projectsFiles = files.filter(p -> p.getFileName().toString().equals("pom.xml")).sorted()
                    .map(LocalFileSystem.getInstance()::findFileByNioFile).collect(Collectors.toList());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public List<VirtualFile> getProjectsFiles() {
        return projectsFiles;
    }
}
