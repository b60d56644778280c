// Stand-in for IntelliJ IDEA (not the real IDE): only what the plug-in and the launcher call.
package com.sjhy.plugin.entity;

/** One mapping of the code generator: a column type pattern to a Java type. */
public class TypeMapper {
    private final String columnType;
    private final String javaType;

    public TypeMapper(String columnType, String javaType) {
        this.columnType = columnType;
        this.javaType = javaType;
    }

    public String getColumnType() {
        return columnType;
    }

    public String getJavaType() {
        return javaType;
    }
}
