// Stand-in for IntelliJ IDEA (not the real IDE): only what the plug-in and the launcher call.
package com.sjhy.plugin.tool;

import com.intellij.openapi.module.Module;
import java.nio.file.Files;
import java.nio.file.Path;

public class ModuleUtils {
    /** Whether the module's directory holds src/main/java. */
    public static boolean existsSourcePath(Module module) {
        return Files.isDirectory(Path.of(module.getModuleFilePath()).resolveSibling("src/main/java"));
    }
}
