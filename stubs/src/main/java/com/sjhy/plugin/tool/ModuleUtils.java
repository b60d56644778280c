// Stand-in for IntelliJ IDEA (not the real IDE): only what the plug-in and the launcher call.
package com.sjhy.plugin.tool;

import com.intellij.openapi.module.Module;

public class ModuleUtils {
    public static boolean existsSourcePath(Module module) {
        return false;
    }
}
