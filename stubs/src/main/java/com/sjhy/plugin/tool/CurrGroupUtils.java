// Stand-in for IntelliJ IDEA (not the real IDE): only what the plug-in and the launcher call.
package com.sjhy.plugin.tool;

import com.sjhy.plugin.entity.TypeMapper;
import com.sjhy.plugin.entity.TypeMapperGroup;
import java.util.List;

/** The current type mapper group: the default one, column type patterns (whole, any case) to Java types. */
public class CurrGroupUtils {
    private static final String SIZE = "(\\(\\d+\\))?";
    private static final String SCALE = "(\\(\\d+(,\\s*\\d+)?\\))?";
    private static final TypeMapperGroup DEFAULT = new TypeMapperGroup("Default", List.of(
            new TypeMapper("n?(var)?char2?" + SIZE, "java.lang.String"),
            new TypeMapper("character( varying)?" + SIZE, "java.lang.String"),
            new TypeMapper("(tiny|medium|long)?text|clob|character large object", "java.lang.String"),
            new TypeMapper("tinyint\\(1\\)", "java.lang.Boolean"),
            new TypeMapper("tinyint" + SIZE, "java.lang.Byte"),
            new TypeMapper("smallint" + SIZE, "java.lang.Short"),
            new TypeMapper("(int|integer|mediumint)" + SIZE, "java.lang.Integer"),
            new TypeMapper("bigint" + SIZE, "java.lang.Long"),
            new TypeMapper("(real|float)" + SIZE, "java.lang.Float"),
            new TypeMapper("double( precision)?" + SCALE, "java.lang.Double"),
            new TypeMapper("(decimal|numeric|number)" + SCALE, "java.math.BigDecimal"),
            new TypeMapper("(boolean|bool|bit)" + SIZE, "java.lang.Boolean"),
            new TypeMapper("(date|time|datetime|timestamp)" + SIZE + "( with(out)? time zone)?", "java.util.Date"),
            new TypeMapper("(binary|varbinary|blob|longblob|binary varying)" + SIZE, "byte[]")));

    public static TypeMapperGroup getCurrTypeMapperGroup() {
        return DEFAULT;
    }
}
