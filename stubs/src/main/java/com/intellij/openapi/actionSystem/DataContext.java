// Stand-in for IntelliJ IDEA (not the real IDE): only what the plug-in and the launcher call.
package com.intellij.openapi.actionSystem;

public interface DataContext {
    Object getData(String dataId);
}
