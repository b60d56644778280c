// Stand-in for IntelliJ IDEA (not the real IDE): only what the plug-in and the launcher call.
package com.intellij.database.model;

public class DataType {
    private final String typeName;
    private final int length;

    public DataType(String typeName, int length) {
        this.typeName = typeName;
        this.length = length;
    }

    public String getTypeName() {
        return typeName;
    }

    public int getLength() {
        return length;
    }

    @Override
    public String toString() {
        return length > 0 ? typeName + "(" + length + ")" : typeName;
    }
}
