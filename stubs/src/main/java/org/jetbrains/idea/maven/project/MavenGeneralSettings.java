// Stand-in for IntelliJ IDEA (not the real IDE): only what the plug-in and the launcher call.
package org.jetbrains.idea.maven.project;

import com.intellij.openapi.vfs.VirtualFile;
import java.io.File;

public class MavenGeneralSettings {
    public VirtualFile getEffectiveUserSettingsFile() {
        return null;
    }

    public File getEffectiveMavenHome() {
        return null;
    }
}
