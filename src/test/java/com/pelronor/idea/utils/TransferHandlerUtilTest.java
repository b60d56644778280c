/*
 * Reads T_USER, T_LINE and T_LOG from an in-memory H2 database filled by the classpath script
 * transfer.sql, then compares the exact text doGenerateFromDataBase builds for each code index.
 * Index 0 gives map.put lines, 1 domain setters, 2 a select element, 3 delete, 4 insert, 5 update
 * and 6 fields with accessors. A selection may hold tables, columns or both, and column order
 * follows the selection.
 */
package com.pelronor.idea.utils;

import static org.junit.Assert.assertEquals;

import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.model.DasColumn;
import com.intellij.database.model.DasTable;
import com.pelronor.idea.entitys.YhDasColumn;
import com.pelronor.idea.entitys.YhDasTable;
import java.util.Arrays;
import org.junit.BeforeClass;
import org.junit.Test;

public class TransferHandlerUtilTest {
    private static final String SELECT = " parameterClass=\"map\" resultClass=\"java.util.HashMap\" remapResults=\"true\">\n";
    private static DasTable user;
    private static DasTable line;
    private static DasTable log;

    /**
     * Runs once per class; tables are matched by exact upper-case name, and a table missing from
     * the script leaves its field null.
     */
    @BeforeClass
    public static void readModel() {
        LocalDataSource source = new LocalDataSource("transfer",
                "jdbc:h2:mem:transfer;INIT=RUNSCRIPT FROM 'classpath:/com/pelronor/idea/utils/transfer.sql'");
        for (DasTable table : DbUtil.INSTANCE.tablesFromDataSource(source)) {
            if (table.getName().equals("T_USER")) user = table;
            if (table.getName().equals("T_LINE")) line = table;
            if (table.getName().equals("T_LOG")) log = table;
        }
    }

    private static YhDasColumn column(DasTable table, String name) {
        for (DasColumn c : DbUtil.INSTANCE.columnsFromTable(table)) {
            if (c.getName().equals(name)) return new YhDasColumn(c);
        }
        // Names the missing column in the failure.
        throw new AssertionError(name);
    }

    /**
     * items become the selection, so generate(2) with no items asks for a select over an empty
     * selection.
     */
    private static String generate(int codeIndex, Object... items) {
        return TransferHandlerUtil.INSTANCE.doGenerateFromDataBase(Arrays.asList(items), codeIndex).toString();
    }

    /**
     * Builds the expected code-6 text for one column: a comment line ended by \n, then the field
     * and accessors ended by \r\n, then a blank line. Only the first letter is upper-cased, so
     * user_id gives getUser_id.
     */
    private static String field(String type, String name, String comment) {
        String pascal = Character.toUpperCase(name.charAt(0)) + name.substring(1);
        return " // " + comment + "\nprivate " + type + " " + name + ";\r\npublic " + type + " get" + pascal + "(){\r\n return "
                + name + ";\r\n}\r\npublic void set" + pascal + "(" + type + " " + name + "){\r\nthis." + name + "=" + name
                + ";\r\n}\r\n\n";
    }

    @Test
    public void eachCodeIndexOnOneTable() {
        YhDasTable table = new YhDasTable(user);
        assertEquals(" // 编号\nmap.put(\"user_id\",user_id);\n // 姓名\nmap.put(\"user_name\",user_name);\n", generate(0, table));
        assertEquals(" // 编号\ndomain.setUSER_ID(user_id);\n // 姓名\ndomain.setUSER_NAME(user_name);\n", generate(1, table));
        // A whole table is selected through alias a, while a column selection uses the lower-cased
        // table name t_user, with \r\n around FROM.
        assertEquals("<select id=\"queryT_USER\"" + SELECT + "SELECT\na.USER_ID as user_id,   <!-- 编号 -->\n"
                + "a.USER_NAME as user_name   <!-- 姓名 -->\nFROM T_USER a \n</select>\n", generate(2, table));
        assertEquals("<delete id=\"deleteT_USER\" parameterClass=\"map\">\nDELETE T_USER\n"
                + "WHERE USER_ID = #{user_id,jdbcType=INTEGER}\n</delete>\n", generate(3, table));
        assertEquals("<insert id=\"insertT_USER\" parameterClass=\"java.util.HashMap\">\nINSERT INTO T_USER\n(USER_ID,USER_NAME)\n"
                + "values (#{user_id,jdbcType=INTEGER},#{user_name,jdbcType=VARCHAR})\n</insert>\n", generate(4, table));
        assertEquals("<update id=\"updateT_USER\" parameterClass=\"map\">\nUPDATE T_USER\nSET\n"
                + "USER_ID = #{user_id,jdbcType=INTEGER},<!-- 编号 -->\nUSER_NAME = #{user_name,jdbcType=VARCHAR}<!-- 姓名 -->\n"
                + "WHERE USER_ID = #{user_id,jdbcType=INTEGER}  <!-- 编号 -->\n</update>\n", generate(5, table));
        // Types come from DbUtil.typeConvert, so these expectations follow its mapping.
        assertEquals(field(DbUtil.INSTANCE.typeConvert("INTEGER"), "user_id", "编号")
                + field(DbUtil.INSTANCE.typeConvert("VARCHAR"), "user_name", "姓名"), generate(6, table));
        // An unknown code and an empty selection both give no text.
        assertEquals("", generate(-1, table));
        assertEquals("", generate(2));
    }

    @Test
    public void oneColumnGivesItsLineOnlyForMapSetAndField() {
        YhDasColumn name = column(user, "USER_NAME");
        assertEquals(" // 姓名\nmap.put(\"user_name\",user_name);\n", generate(0, name));
        assertEquals(" // 姓名\ndomain.setUSER_NAME(user_name);\n", generate(1, name));
        assertEquals(field(DbUtil.INSTANCE.typeConvert("VARCHAR"), "user_name", "姓名"), generate(6, name));
        // A single column yields no text for the SQL elements, codes 2 to 5.
        for (int codeIndex = 2; codeIndex <= 5; codeIndex++) assertEquals("", generate(codeIndex, name));
    }

    @Test
    public void severalColumnsKeepTheSelectionOrder() {
        YhDasColumn name = column(user, "USER_NAME");
        YhDasColumn id = column(user, "USER_ID");
        assertEquals(" // 姓名\nmap.put(\"user_name\",user_name);\n // 编号\nmap.put(\"user_id\",user_id);\n", generate(0, name, id));
        assertEquals("<select id=\"queryT_USER\"" + SELECT + "SELECT\nt_user.USER_NAME as user_name,   <!-- 姓名 -->\n"
                + "t_user.USER_ID as user_id   <!-- 编号 -->\nFROM \r\nT_USER t_user \r\n</select>\n", generate(2, name, id));
        // Delete gives no text for a column selection, although select, insert and update produce
        // output.
        assertEquals("", generate(3, name, id));
        assertEquals("<insert id=\"insertT_USER\" parameterClass=\"java.util.HashMap\">\nINSERT INTO T_USER\n(USER_NAME,USER_ID)\n"
                + "values (#{user_name,jdbcType=VARCHAR},#{user_id,jdbcType=INTEGER})\n</insert>\n", generate(4, name, id));
        assertEquals("<update id=\"updateT_USER\" parameterClass=\"map\">\nUPDATE T_USER\nSET\n"
                + "USER_NAME = #{user_name,jdbcType=VARCHAR},<!-- 姓名 -->\nUSER_ID = #{user_id,jdbcType=INTEGER}<!-- 编号 -->\n"
                + "WHERE USER_ID = #{user_id,jdbcType=INTEGER}  <!-- 编号 -->\n</update>\n", generate(5, name, id));
        assertEquals(field(DbUtil.INSTANCE.typeConvert("VARCHAR"), "user_name", "姓名")
                + field(DbUtil.INSTANCE.typeConvert("INTEGER"), "user_id", "编号"), generate(6, name, id));
    }

    @Test
    public void whereTakesTheFirstPrimaryKeyColumnOrTheFirstColumnWithoutKey() {
        // The expected WHERE column is LINE_NO for T_LINE, and MSG, the first column, for T_LOG,
        // as the test name describes.
        assertEquals("<delete id=\"deleteT_LINE\" parameterClass=\"map\">\nDELETE T_LINE\n"
                + "WHERE LINE_NO = #{line_no,jdbcType=INTEGER}\n</delete>\n", generate(3, new YhDasTable(line)));
        assertEquals("<delete id=\"deleteT_LOG\" parameterClass=\"map\">\nDELETE T_LOG\n"
                + "WHERE MSG = #{msg,jdbcType=VARCHAR}\n</delete>\n", generate(3, new YhDasTable(log)));
        // The WHERE column is LINE_NO even though it is not selected, and columns without a
        // comment give an empty comment marker.
        assertEquals("<update id=\"updateT_LINE\" parameterClass=\"map\">\nUPDATE T_LINE\nSET\n"
                + "AMOUNT = #{amount,jdbcType=DECIMAL},<!--  -->\nORDER_NO = #{order_no,jdbcType=BIGINT}<!--  -->\n"
                + "WHERE LINE_NO = #{line_no,jdbcType=INTEGER}  <!--  -->\n</update>\n",
                generate(5, column(line, "AMOUNT"), column(line, "ORDER_NO")));
    }

    @Test
    public void mixedSelectionsExpandTablesForMapOnly() {
        YhDasTable table = new YhDasTable(log);
        YhDasColumn id = column(user, "USER_ID");
        // Only map expands the table into its columns, msg then logged, before the separate
        // column. Setters keep just the column, and the SQL codes give no text.
        assertEquals(" // \nmap.put(\"msg\",msg);\n // \nmap.put(\"logged\",logged);\n // 编号\nmap.put(\"user_id\",user_id);\n",
                generate(0, table, id));
        assertEquals(" // 编号\ndomain.setUSER_ID(user_id);\n", generate(1, table, id));
        assertEquals("", generate(2, table, id));
        assertEquals("", generate(4, table, id));
        assertEquals("", generate(5, table, id));
    }
}
