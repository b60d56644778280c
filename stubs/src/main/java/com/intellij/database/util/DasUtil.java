// Stand-in for IntelliJ IDEA (not the real IDE): only what the plug-in and the launcher call.
package com.intellij.database.util;

import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.model.DasColumn;
import com.intellij.database.model.DasDataSource;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.DasTable;
import com.intellij.database.model.DataType;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.JDBCType;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The database model (schemas, tables, columns, primary keys), read over JDBC once per data source and
 * kept, so the same objects come back on every call.
 */
public class DasUtil {
    /**
     * Each model is read over JDBC on first use and kept until its data source is collected, so
     * later database changes never show, unlike the IDE, which refreshes its model on
     * introspection.
     */
    private static final Map<DasDataSource, Model> MODELS = Collections.synchronizedMap(new WeakHashMap<>());

    public static List<DasObject> getSchemas(DasDataSource dataSource) {
        return model(dataSource).schemas;
    }

    public static List<DasTable> getTables(DasDataSource dataSource) {
        return model(dataSource).tables;
    }

    /**
     * Only tables built here work: any other DasTable throws ClassCastException, whereas the IDE's
     * DasUtil accepts any table.
     */
    public static List<DasColumn> getColumns(DasTable table) {
        return ((Table) table).columns;
    }

    public static boolean isPrimary(DasColumn column) {
        return ((Column) column).primary;
    }

    private static Model model(DasDataSource dataSource) {
        return MODELS.computeIfAbsent(dataSource, ds -> {
            try {
                // A failed connection throws and nothing is stored, so the next call connects
                // again.
                return new Model(((LocalDataSource) ds).getUrl());
            } catch (SQLException e) {
                throw new IllegalStateException("Cannot read data source " + ds.getName(), e);
            }
        });
    }

    private static String comment(String remarks) {
        return remarks == null || remarks.isEmpty() ? null : remarks;
    }

    private static class Model {
        final List<DasObject> schemas = new ArrayList<>();
        final List<DasTable> tables = new ArrayList<>();

        Model(String url) throws SQLException {
            try (Connection connection = DriverManager.getConnection(url)) {
                DatabaseMetaData meta = connection.getMetaData();
                Map<String, Node> bySchema = new LinkedHashMap<>();
                try (ResultSet rs = meta.getSchemas()) {
                    while (rs.next()) {
                        Node schema = new Node(rs.getString("TABLE_SCHEM"), null, null);
                        bySchema.put(schema.name, schema);
                        schemas.add(schema);
                    }
                }
                Map<String, Table> byName = new LinkedHashMap<>();
                try (ResultSet rs = meta.getTables(null, null, "%", null)) {
                    while (rs.next()) {
                        Table table = new Table(rs.getString("TABLE_NAME"), comment(rs.getString("REMARKS")),
                                bySchema.get(rs.getString("TABLE_SCHEM")));
                        byName.put(rs.getString("TABLE_SCHEM") + "." + table.name, table);
                        tables.add(table);
                    }
                }
                try (ResultSet rs = meta.getColumns(null, null, "%", "%")) {
                    while (rs.next()) {
                        Table table = byName.get(rs.getString("TABLE_SCHEM") + "." + rs.getString("TABLE_NAME"));
                        if (table == null) continue;
                        int type = rs.getInt("DATA_TYPE");
                        String typeName;
                        try {
                            // The name comes from JDBCType (e.g. VARCHAR), not the database's own
                            // type name as in the IDE.
                            typeName = JDBCType.valueOf(type).getName();
                        } catch (IllegalArgumentException e) {
                            typeName = rs.getString("TYPE_NAME");
                        }
                        table.columns.add(new Column(rs.getString("COLUMN_NAME"), comment(rs.getString("REMARKS")),
                                table, new DataType(typeName, rs.getInt("COLUMN_SIZE"))));
                    }
                }
                for (Table table : byName.values()) {
                    try (ResultSet rs = meta.getPrimaryKeys(null, table.parent.getName(), table.name)) {
                        while (rs.next()) {
                            String name = rs.getString("COLUMN_NAME");
                            for (DasColumn column : table.columns) {
                                if (column.getName().equals(name)) ((Column) column).primary = true;
                            }
                        }
                    }
                }
            }
        }
    }

    private static class Node implements DasObject {
        final String name;
        final String comment;
        final DasObject parent;

        Node(String name, String comment, DasObject parent) {
            this.name = name;
            this.comment = comment;
            this.parent = parent;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public String getComment() {
            return comment;
        }

        @Override
        public DasObject getDasParent() {
            return parent;
        }

        @Override
        public String toString() {
            return name;
        }
    }

    private static class Table extends Node implements DasTable {
        final List<DasColumn> columns = new ArrayList<>();

        Table(String name, String comment, DasObject schema) {
            super(name, comment, schema);
        }
    }

    private static class Column extends Node implements DasColumn {
        final DataType dataType;
        boolean primary;

        Column(String name, String comment, Table table, DataType dataType) {
            super(name, comment, table);
            this.dataType = dataType;
        }

        @Override
        public DasTable getTable() {
            return (DasTable) parent;
        }

        @Override
        public String getTableName() {
            return parent.getName();
        }

        @Override
        public DataType getDataType() {
            return dataType;
        }
    }
}
