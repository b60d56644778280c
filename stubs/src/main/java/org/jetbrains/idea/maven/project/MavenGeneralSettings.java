// Stand-in for IntelliJ IDEA (not the real IDE): only what the plug-in and the launcher call.
package org.jetbrains.idea.maven.project;

import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * The Maven settings of the IDE: the user settings file is ~/.m2/settings.xml unless the system
 * property {@value #USER_SETTINGS_PROPERTY} names another; Maven home comes from MAVEN_HOME, M2_HOME
 * or the mvn on the PATH.
 */
public class MavenGeneralSettings {
    public static final String USER_SETTINGS_PROPERTY = "idea.maven.user.settings";

    public VirtualFile getEffectiveUserSettingsFile() {
        String named = System.getProperty(USER_SETTINGS_PROPERTY);
        Path file = named != null ? Paths.get(named) : Paths.get(System.getProperty("user.home"), ".m2", "settings.xml");
        return LocalFileSystem.getInstance().findFileByNioFile(file.toAbsolutePath());
    }

    public File getEffectiveMavenHome() {
        for (String variable : new String[]{"MAVEN_HOME", "M2_HOME"}) {
            String home = System.getenv(variable);
            if (home != null && !home.isEmpty()) return new File(home);
        }
        for (String dir : System.getenv().getOrDefault("PATH", "").split(File.pathSeparator)) {
            for (String name : new String[]{"mvn", "mvn.cmd"}) {
                Path mvn = Paths.get(dir, name);
                if (!dir.isEmpty() && Files.isRegularFile(mvn)) {
                    try {
                        return mvn.toRealPath().getParent().getParent().toFile();
                    } catch (IOException ignored) {
                    }
                }
            }
        }
        return null;
    }
}
