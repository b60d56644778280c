// Stand-in for IntelliJ IDEA (not the real IDE): only what the plug-in and the launcher call.
package com.intellij.database.util;

import com.intellij.database.model.DasColumn;
import com.intellij.database.model.DasDataSource;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.DasTable;
import java.util.ArrayList;
import java.util.List;

/** Reads the database model over JDBC. */
public class DasUtil {
    public static List<DasObject> getSchemas(DasDataSource dataSource) {
        return new ArrayList<>();
    }

    public static List<DasTable> getTables(DasDataSource dataSource) {
        return new ArrayList<>();
    }

    public static List<DasColumn> getColumns(DasTable table) {
        return new ArrayList<>();
    }

    public static boolean isPrimary(DasColumn column) {
        return false;
    }
}
