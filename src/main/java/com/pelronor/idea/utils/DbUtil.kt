/*
 * Reads the IDE database model for a project: its local data sources, then the schemas, tables and
 * columns of a data source. It also maps a column's database type name to a Java type name, using
 * the current type-mapper group from CurrGroupUtils. Each lookup gathers the model's iterable into
 * a new list. primaryFromTable builds on columnsFromTable, and typeConvert works on its own.
 */
package com.pelronor.idea.utils

import com.intellij.database.dataSource.DataSourceStorage
import com.intellij.database.dataSource.LocalDataSource
import com.intellij.database.model.DasColumn
import com.intellij.database.model.DasDataSource
import com.intellij.database.model.DasObject
import com.intellij.database.model.DasTable
import com.intellij.database.util.DasUtil
import com.intellij.openapi.project.Project
import com.sjhy.plugin.tool.CurrGroupUtils
import java.util.ArrayList
import java.util.regex.Pattern

object DbUtil {

    /**
     * 获取当前project的数据源
     *
     * @param project project
     * @return list
     */
    fun currentProjectDataSources(project: Project): MutableList<LocalDataSource> {
        val projectStorage = DataSourceStorage.getProjectStorage(project)
        return projectStorage.dataSources
    }

    //获得库
    fun schemaFromDataSource(datasource: DasDataSource): ArrayList<DasObject> {
        val list = ArrayList<DasObject>()
        for (schema in DasUtil.getSchemas(datasource)) {
            list.add(schema)
        }
        return list
    }

    //获得表
    fun tablesFromDataSource(datasource: DasDataSource): ArrayList<DasTable> {
        val list = ArrayList<DasTable>()
        val tables = DasUtil.getTables(datasource)
        // A null result from getTables yields an empty list.
        if (tables != null) {
            for (table in tables) {
                list.add(table)
            }
        }

        return list
    }

    //获取表的列
    fun columnsFromTable(dsTable: DasTable): ArrayList<DasColumn> {
        val iterator = DasUtil.getColumns(dsTable).iterator()
        val list = ArrayList<DasColumn>()
        while (iterator.hasNext()) {
            val column = iterator.next()
            // Only elements that are DasColumn instances are kept.
            if (column is DasColumn) {
                list.add(column)
            }
        }
        return list
    }

    //获取表的主键列
    fun primaryFromTable(dsTable: DasTable): List<DasColumn> {
        val columnsFromTable = columnsFromTable(dsTable)
        val list = ArrayList<DasColumn>()
        for (dasColumn in columnsFromTable) {
            if (DasUtil.isPrimary(dasColumn)) {
                list.add(dasColumn)
            }
        }
        // With no column marked primary, the first column is used instead; for example, columns id
        // and name with no key give [id]. The table must have at least one column, or indexing the
        // empty list throws.
        if (list.isEmpty()) {
            list.add(columnsFromTable[0])
        }
        return list
    }

    /**
     * 类型转换
     *
     * @param dbType dbType
     * @return javaType
     */
    fun typeConvert(dbType: String): String {
        // 获取当前类型映射
        val currTypeMapperGroup = CurrGroupUtils.getCurrTypeMapperGroup()
        // 类型映射
        val typeMapper = currTypeMapperGroup.elementList.firstOrNull {
            // Each mapper's columnType is a case-insensitive regex that must match the whole
            // dbType, and the first match in list order wins; for example, "varchar(\(\d+\))?"
            // matches "VARCHAR(255)".
            Pattern.compile(it.columnType, Pattern.CASE_INSENSITIVE).matcher(dbType).matches()
        }
        // Types that match no mapper become java.lang.Object.
        return typeMapper?.javaType ?: "java.lang.Object"
    }

}
