// Stand-in for IntelliJ IDEA (not the real IDE): only what the plug-in and the launcher call.
package com.intellij.database.model;

public interface DasObject {
    String getName();

    String getComment();

    DasObject getDasParent();
}
