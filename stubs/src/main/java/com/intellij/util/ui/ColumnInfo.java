// Stand-in for IntelliJ IDEA (not the real IDE): only what the plug-in and the launcher call.
package com.intellij.util.ui;

public abstract class ColumnInfo<Item, Aspect> {
    private final String name;

    public ColumnInfo(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public abstract Aspect valueOf(Item item);
}
