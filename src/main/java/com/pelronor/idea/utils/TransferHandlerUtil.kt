/*
 * Turns selected database objects or local components into text snippets, returned as a
 * StringBuffer. doGenerateFromDataBase takes a list of YhDasTable or YhDasColumn wrappers and a
 * template index. Each branch either expands a table into its columns through
 * DbUtil.columnsFromTable or uses the selected columns directly, and appends one group of
 * formatted lines per column. The SQL templates share ARGS to cut a column type name at its first
 * run of digits for jdbcType, and two branches remove trailing commas by string replacement after
 * the text is built. doGenerateFromComponent needs no database data and only joins component code.
 */
package com.pelronor.idea.utils

import com.intellij.database.model.DasTable
import com.pelronor.code.analysis.common.inspections.util.pascal
import com.pelronor.idea.entitys.YhDasColumn
import com.pelronor.idea.entitys.YhDasTable
import com.pelronor.idea.entitys.YhLocalComponent
import java.util.Locale

/**
 * 剪切板辅助类
 *
 */
object TransferHandlerUtil {
    /**
     * Regex for one or more digits, used with split to keep the part of a column type name before
     * its first digit run as the jdbcType. For example, VARCHAR2 splits to VARCHAR, and NUMBER,
     * which has no digits, stays NUMBER.
     */
    var ARGS = "[0-9]+"

    /**
     * codeIndex picks the template: 0 gives map.put lines, 1 domain setter calls, 2 a select
     * element, 3 a delete element, 4 an insert element, 5 an update element and 6 Java fields with
     * getters and setters. Any other index, or an empty list, gives back an empty buffer. Several
     * multi-item branches cast every item to YhDasColumn, so a table among those items makes the
     * cast throw.
     */
    fun doGenerateFromDataBase(list: List<Any>, codeIndex: Int): StringBuffer {
        // Declared var because branches 2 and 4 rebuild the buffer from the edited string after
        // removing trailing commas.
        var sb = StringBuffer()
        when (codeIndex) {
            0 -> {
                // A single item may be a table, which is expanded to all its columns, or one
                // column. Each column yields a comment line with its database comment and a
                // map.put whose key and value are both the lowercased name. For example, USER_ID
                // gives map.put("user_id",user_id);.
                if (list.size == 1) {
                    val yhDasObject = list[0]
                    if (yhDasObject is YhDasTable) {
                        val tableColumns = DbUtil.columnsFromTable(yhDasObject.dasTable)
                        for (dasColumn in tableColumns) {
                            sb.append(" // ${dasColumn.comment ?: ""}").append("\n")
                            sb.append("map.put(\"${dasColumn.name.lowercase(Locale.getDefault())}\",${dasColumn.name.lowercase(Locale.getDefault())})").append(";\n")
                        }
                    }
                    if (yhDasObject is YhDasColumn) {
                        sb.append(" // ${yhDasObject.dasColumn.comment ?: ""}").append("\n")
                        sb.append("map.put(\"${yhDasObject.dasColumn.name.lowercase(Locale.getDefault())}\",${yhDasObject.dasColumn.name.lowercase(Locale.getDefault())})").append(";").append("\n")
                    }
                } else if (list.isEmpty()) {

                } else {
                    // With several items, tables and columns may be mixed, and their lines are
                    // emitted in list order.
                    for (yhDasObject in list) {
                        if (yhDasObject is YhDasColumn) {
                            sb.append(" // ${yhDasObject.dasColumn.comment ?: ""}").append("\n")
                            sb.append("map.put(\"${yhDasObject.dasColumn.name.lowercase(Locale.getDefault())}\",${yhDasObject.dasColumn.name.lowercase(Locale.getDefault())})").append(";").append("\n")
                        } else if (yhDasObject is YhDasTable) {
                            //如果书表则输出表的全部字段
                            val tableColumns = DbUtil.columnsFromTable(yhDasObject.dasTable)
                            for (dasColumn in tableColumns) {
                                sb.append(" // ${dasColumn.comment ?: ""}").append("\n")
                                sb.append("map.put(\"${dasColumn.name.lowercase(Locale.getDefault())}\",${dasColumn.name.lowercase(Locale.getDefault())})").append(";\n")
                            }
                        }
                    }
                }
            }

            // Takes the same inputs as branch 0, but each column becomes domain.set followed by
            // the name passed through pascal(), with the lowercased name as the argument.
            1 -> {
                if (list.size == 1) {
                    val yhDasObject = list[0]
                    if (yhDasObject is YhDasTable) {
                        val tableColumns = DbUtil.columnsFromTable(yhDasObject.dasTable)
                        for (dasColumn in tableColumns) {
                            sb.append(" // ${dasColumn.comment ?: ""}").append("\n")
                            sb.append("domain.set${dasColumn.name.pascal()}(${dasColumn.name.lowercase(Locale.getDefault())})").append(";\n")
                        }
                    }
                    if (yhDasObject is YhDasColumn) {
                        sb.append(" // ${yhDasObject.dasColumn.comment ?: ""}\n")
                        sb.append("domain.set${yhDasObject.dasColumn.name.pascal()}(${yhDasObject.dasColumn.name.lowercase(Locale.getDefault())})").append(";").append("\n")
                    }

                } else if (list.isEmpty()) {
                    return sb
                } else {
                    // Unlike branch 0, several items emit only the columns, and any table in the
                    // list is skipped without output.
                    list.forEach {
                        if (it is YhDasColumn) {
                            sb.append(" // ${it.dasColumn.comment ?: ""}\n")
                            sb.append("domain.set${it.dasColumn.name.pascal()}(${it.dasColumn.name.lowercase(Locale.getDefault())})").append(";").append("\n")
                        }
                    }
                }
            }

            2 -> {
                if (list.size == 1) {
                    val yhDasObject = list[0]
                    if (yhDasObject is YhDasTable) {
                        // The select id is query followed by the table name as stored. SELECT
                        // lists each column as a.<name>, aliased to its lowercased name and
                        // matching the alias a given to the table in FROM.
                        sb.append("<select id=\"query" + yhDasObject.dasTable.name + "\" parameterClass=\"map\" resultClass=\"java.util.HashMap\" remapResults=\"true\">\n")
                        sb.append("SELECT\n")
                        val columns = DbUtil.columnsFromTable(yhDasObject.dasTable)
                        columns.forEachIndexed { index, it ->
                            var line = "a." + it.name + " as ${it.name.lowercase(Locale.getDefault())}"
                            // Every column except the last is followed by a comma, so no separator
                            // is left before FROM. The column comment goes into an XML comment on
                            // the same line.
                            line += if (index < columns.size - 1) {
                                ",   "
                            } else {
                                "   "
                            }
                            line += "<!-- ${it.comment ?: ""} -->\n"
                            sb.append(line)
                        }
                        sb.append("FROM " + yhDasObject.dasTable.name + " a \n")
                        sb.append("</select>\n")
                    }
                } else if (list.isEmpty()) {

                } else if (list[0] is YhDasColumn) {
                    // Collects each distinct table name seen among the selected columns, so FROM
                    // names each table once. Because this is a HashMap, its iteration order, and
                    // so the order of tables in FROM, need not follow the selection.
                    val tables = HashMap<String, DasTable>()
                    // The select id uses only the first column's table name, although the columns
                    // may come from several tables. Every item is cast to YhDasColumn, so this
                    // branch expects columns only.
                    sb.append("<select id=\"query${(list[0] as YhDasColumn).dasColumn.table?.name}\" parameterClass=\"map\" resultClass=\"java.util.HashMap\" remapResults=\"true\">\n")
                    sb.append("SELECT\n")
                    list.forEachIndexed { index, item ->
                        run {
                            item as YhDasColumn
                            val tableName = item.dasColumn.tableName
                            // Each table's lowercased name is used both as its alias in FROM and
                            // as the column prefix in SELECT, so the two must stay in step with
                            // the alias built in the FROM loop below.
                            val alias = tableName?.lowercase(Locale.getDefault())
                            var sql = "${alias}.${item.dasColumn.name} as ${item.dasColumn.name.lowercase(Locale.getDefault())}"
                            sql += if (index < list.size - 1) {
                                ",   "
                            } else {
                                "   "
                            }
                            sql += "<!-- ${item.dasColumn.comment ?: ""} -->\n"
                            sb.append(sql)
                            val table = item.dasColumn.table
                            // A column without a table name or table adds no FROM entry, but its
                            // SELECT line is still written.
                            if (tableName != null && table != null) {
                                tables[tableName] = table
                            }
                        }
                    }
                    sb.append("FROM \r\n")

                    tables.forEach { (_, table) ->
                        val alias = table.name.lowercase(Locale.getDefault())
                        // The comma followed by \r\n after each table is exactly what the
                        // replacement below matches, so these characters must not change.
                        sb.append("${table.name} $alias ,\r\n")
                    }
                    sb.append("</select>\n")
                    //需要把最后的,去除
                    var statement = sb.toString()
                    // Deletes only the comma directly before the closing tag. For example, "T_USER
                    // t_user ,\r\n</select>\n" becomes "T_USER t_user \r\n</select>\n". Commas
                    // between earlier tables stay, because they are followed by another table name
                    // and not by <.
                    statement = statement.replace(",\r\n<", "\r\n<")
                    sb = StringBuffer(statement)
                }
            }

            // Only a single selected table produces output. A lone column, or a list of several
            // items, returns an empty buffer.
            3 -> {
                if (list.size == 1) {
                    val yhDasObject = list[0]
                    if (yhDasObject is YhDasTable) {
                        // Builds DELETE <table> followed by a WHERE on the key column, using a
                        // #{name,jdbcType=TYPE} placeholder whose name part is lowercased.
                        sb.append("<delete id=\"delete" + yhDasObject.dasTable.name + "\" parameterClass=\"map\">\n")
                        sb.append("DELETE " + yhDasObject.dasTable.name + '\n')
                        val primaryList = DbUtil.primaryFromTable(yhDasObject.dasTable)
                        // Only the first primary key column is used in the WHERE clause. A table
                        // with no primary key gets its first column from primaryFromTable, and a
                        // composite key is reduced to its first column.
                        sb.append("WHERE " + primaryList[0].name + " = #{" + primaryList[0].name.lowercase(Locale.getDefault()) + ",jdbcType=" +
                                primaryList[0].dataType.typeName.split(ARGS.toRegex()).toTypedArray()[0] + "}\n")
                        sb.append("</delete>\n")
                    }
                } else if (list.isEmpty()) {
                    return sb
                }
            }

            // The insert keeps two lists in step. Column names go straight into sb inside the
            // parentheses, while placeholders collect in columnListParam and are appended after
            // "values (". Every entry in both lists ends in a comma.
            4 -> {
                if (list.size == 1) {
                    val yhDasObject = list[0]
                    if (yhDasObject is YhDasTable) {
                        sb.append("<insert id=\"insert" + yhDasObject.dasTable.name + "\" parameterClass=\"java.util.HashMap\">\n")
                        sb.append("INSERT INTO " + yhDasObject.dasTable.name + '\n')
                        sb.append("(")

                        val tableColumns = DbUtil.columnsFromTable(yhDasObject.dasTable)
                        val columnListParam = StringBuilder()

                        for (dasColumn in tableColumns) {
                            sb.append("${dasColumn.name},")
                            columnListParam.append("#{${dasColumn.name.lowercase(Locale.getDefault())},jdbcType=${dasColumn.dataType.typeName.split(
                                ARGS.toRegex()
                            ).toTypedArray()[0]}},")
                        }
                        sb.append(")\n")
                        sb.append("values (")
                        sb.append(columnListParam)
                        sb.append(")\n")
                        sb.append("</insert>\n")
                    }
                    //需要把最后的,去除
                    var statement = sb.toString()
                    // Removes the comma before each closing parenthesis, so (ID,NAME,) becomes
                    // (ID,NAME) and the values list is fixed the same way. It also runs when the
                    // single item was a column, where the buffer is empty and nothing changes.
                    statement = statement.replace(",)", ")")
                    sb = StringBuffer(statement)
                } else if (list.isEmpty()) {
                    return sb
                } else {
                    // With several items, the first must be a column, or the buffer comes back
                    // empty. That column's table name names the statement and the INSERT target,
                    // and every item is then cast to YhDasColumn.
                    val yhDasObject = list[0] as? YhDasColumn ?: return sb
                    sb.append("<insert id=\"insert" + yhDasObject.dasColumn.tableName + "\" parameterClass=\"java.util.HashMap\">\n")
                    sb.append("INSERT INTO " + yhDasObject.dasColumn.tableName + '\n')
                    sb.append("(")

                    val columnListParam = StringBuilder()

                    for (column in list) {
                        column as YhDasColumn
                        sb.append("${column.dasColumn.name},")
                        columnListParam.append("#{${column.dasColumn.name.lowercase(Locale.getDefault())},jdbcType=${column.dasColumn.dataType.typeName.split(
                            ARGS.toRegex()
                        ).toTypedArray()[0]}},")
                    }
                    sb.append(")\n")
                    sb.append("values (")
                    sb.append(columnListParam)
                    sb.append(")\n")
                    sb.append("</insert>\n")
                    //需要把最后的,去除
                    var statement = sb.toString()
                    // Applies the same comma removal as the single-table insert to both
                    // parenthesised lists.
                    statement = statement.replace(",)", ")")
                    sb = StringBuffer(statement)
                }
            }

            // A single table is written with all its columns in SET and its first primary key
            // column in WHERE. Several items must all be columns.
            5 -> {
                if (list.size == 1) {
                    val yhDasObject = list[0]
                    if (yhDasObject is YhDasTable) {
                        sb.append("<update id=\"update" + yhDasObject.dasTable.name + "\" parameterClass=\"map\">\n")
                        sb.append("UPDATE " + yhDasObject.dasTable.name + '\n')
                        sb.append("SET\n")
                        val tableColumns = DbUtil.columnsFromTable(yhDasObject.dasTable)
                        val primaryList = DbUtil.primaryFromTable(yhDasObject.dasTable)
                        // The column index is used to leave out the comma after the last
                        // SET entry, so the WHERE line follows without a stray separator. All
                        // columns, including the primary key, are written into SET.
                        for ((index, dasColumn) in tableColumns.withIndex()) {
                            sb.append(dasColumn.name + " = #{" + dasColumn.name.lowercase(Locale.getDefault()) + ",jdbcType=" + dasColumn.dataType.typeName.split(ARGS.toRegex()).toTypedArray()[0] + '}')
                            if (index < tableColumns.size - 1) {
                                sb.append(",")
                            }
                            sb.append("<!-- " + (dasColumn.comment ?: "") + " -->\n")
                        }
                        // WHERE uses the first entry of primaryFromTable with the same placeholder
                        // form as SET, plus that column's comment.
                        sb.append(
                            "WHERE " + primaryList[0].name +
                                    " = #{" + primaryList[0].name.lowercase(Locale.getDefault()) +
                                    ",jdbcType=" + primaryList[0].dataType.typeName.split(ARGS.toRegex()).toTypedArray()[0] + "}" +
                                    "  <!-- " + (primaryList[0].comment ?: "") + " -->\n"
                        )
                        sb.append("</update>\n")
                    }
                } else if (list.isEmpty()) {
                    return sb
                } else {
                    // The first of several items must be a column. Its table supplies both the
                    // statement name and the key for WHERE, so all selected columns are treated as
                    // belonging to that one table.
                    if (list[0] !is YhDasColumn) return sb
                    val firstColumn = list[0] as YhDasColumn
                    sb.append("<update id=\"update" + firstColumn.dasColumn.tableName + "\" parameterClass=\"map\">\n")
                    sb.append("UPDATE " + firstColumn.dasColumn.tableName + '\n')
                    sb.append("SET\n")
                    // If the first column has no table, the method returns the buffer with the
                    // update header and SET line already written, but with no columns.
                    val primaryList = DbUtil.primaryFromTable(firstColumn.dasColumn.table?: return sb)
                    // Only the selected columns go into SET, following the same last-comma rule as
                    // the single-table case.
                    list.forEachIndexed { index, item ->
                        item as YhDasColumn
                        sb.append(item.dasColumn.name + " = #{" + item.dasColumn.name.lowercase(Locale.getDefault()) + ",jdbcType=" + item.dasColumn.dataType.typeName.split(ARGS.toRegex()).toTypedArray()[0] + '}')
                        if (index < list.size - 1) {
                            sb.append(",")
                        }
                        sb.append("<!-- " + (item.dasColumn.comment ?: "") + " -->\n")

                    }
                    sb.append(
                        "WHERE " + primaryList[0].name +
                                " = #{" + primaryList[0].name.lowercase(Locale.getDefault()) +
                                ",jdbcType=" + primaryList[0].dataType.typeName.split(ARGS.toRegex()).toTypedArray()[0] + "}" +
                                "  <!-- " + (primaryList[0].comment ?: "") + " -->\n"
                    )
                    sb.append("</update>\n")
                }
            }

            // Each column becomes a Java field named by its lowercased name, plus a getter and a
            // setter. The type comes from DbUtil.typeConvert on the database type name. The
            // accessor suffix is the name lowercased with Locale.CHINESE and then passed through
            // pascal().
            6 -> {
                if (list.size == 1) {
                    val yhDasObject = list[0]
                    if (yhDasObject is YhDasTable) {

                        run {
                            val tableColumns = DbUtil.columnsFromTable(yhDasObject.dasTable)
                            for (dasColumn in tableColumns) {
                                sb.append(" // ${dasColumn.comment ?: ""}").append("\n")
                                // Field and parameter names use the default locale, while accessor
                                // names use Locale.CHINESE. A change to either must keep the
                                // field, getter and setter names consistent with each other.
                                sb.append("private ${DbUtil.typeConvert(dasColumn.dataType.typeName)} ${dasColumn.name.lowercase(Locale.getDefault())};\r\n")
                                    .append("public ${DbUtil.typeConvert(dasColumn.dataType.typeName)} get${dasColumn.name.lowercase(Locale.CHINESE).pascal()}(){\r\n")
                                    .append(" return ${dasColumn.name.lowercase(Locale.getDefault())};\r\n")
                                    .append("}\r\n")
                                    .append("public void set${dasColumn.name.lowercase(Locale.CHINESE).pascal()}(${DbUtil.typeConvert(dasColumn.dataType.typeName)} ${dasColumn.name.lowercase(Locale.getDefault())}){\r\n")
                                    .append("this.${dasColumn.name.lowercase(Locale.getDefault())}=${dasColumn.name.lowercase(Locale.getDefault())};\r\n")
                                    .append("}\r\n")
                                sb.append("\n")
                            }
                        }
                    }

                    if (yhDasObject is YhDasColumn) {
                        sb.append(" // ${yhDasObject.dasColumn.comment ?: ""}\n")
                        sb.append("private ${DbUtil.typeConvert(yhDasObject.dasColumn.dataType.typeName)} ${yhDasObject.dasColumn.name.lowercase(Locale.getDefault())};\r\n")
                            .append("public ${DbUtil.typeConvert(yhDasObject.dasColumn.dataType.typeName)} get${yhDasObject.dasColumn.name.lowercase(Locale.CHINESE).pascal()}(){\r\n")
                            .append(" return ${yhDasObject.dasColumn.name.lowercase(Locale.getDefault())};\r\n")
                            .append("}\r\n")
                            .append("public void set${yhDasObject.dasColumn.name.lowercase(Locale.CHINESE).pascal()}(${DbUtil.typeConvert(yhDasObject.dasColumn.dataType.typeName)} ${yhDasObject.dasColumn.name.lowercase(Locale.getDefault())}){\r\n")
                            .append("this.${yhDasObject.dasColumn.name.lowercase(Locale.getDefault())}=${yhDasObject.dasColumn.name.lowercase(Locale.getDefault())};\r\n")
                            .append("}\r\n")
                        sb.append("\n")
                    }
                } else if (list.isEmpty()) {
                } else {
                    // Several items are all cast to YhDasColumn. Unlike the single-item case, no
                    // table is expanded here.
                    list.forEach {
                        it as YhDasColumn
                        sb.append(" // ${it.dasColumn.comment ?: ""}\n")
                        sb.append("private ${DbUtil.typeConvert(it.dasColumn.dataType.typeName)} ${it.dasColumn.name.lowercase(Locale.getDefault())};\r\n")
                            .append("public ${DbUtil.typeConvert(it.dasColumn.dataType.typeName)} get${it.dasColumn.name.lowercase(Locale.CHINESE).pascal()}(){\r\n")
                            .append(" return ${it.dasColumn.name.lowercase(Locale.getDefault())};\r\n")
                            .append("}\r\n")
                            .append("public void set${it.dasColumn.name.lowercase(Locale.CHINESE).pascal()}(${DbUtil.typeConvert(it.dasColumn.dataType.typeName)} ${it.dasColumn.name.lowercase(Locale.getDefault())}){\r\n")
                            .append("this.${it.dasColumn.name.lowercase(Locale.getDefault())}=${it.dasColumn.name.lowercase(Locale.getDefault())};\r\n")
                            .append("}\r\n")
                        sb.append("\n")
                    }
                }
            }
        }
        // Branches that rebuilt sb after removing commas return the new buffer here, not the one
        // created at the start.
        return sb
    }

    /**
     * Every item is cast to YhLocalComponent. Each <br/> in its codeValue is turned into \r\n, and
     * one more \r\n follows the code. For example, a<br/>b gives a and b on two lines with a
     * trailing line break. An empty list gives an empty buffer.
     */
    fun doGenerateFromComponent(list: List<Any>): StringBuffer {
        val sb = StringBuffer()
        list.forEach {
            it as YhLocalComponent
            val code = it.codeValue.replace("<br/>", "\r\n")
            sb.append(code).append("\r\n")
        }
        return sb
    }

}
