package com.pelronor.idea.utils

import org.junit.Assert.assertEquals
import org.junit.Test

class DbUtilTest {

    @Test
    fun typeConvertTakesTheFirstPatternMatchingTheWholeTypeInAnyCase() {
        // tinyint(1) also matches the later tinyint pattern (Byte)
        assertEquals("java.lang.Boolean", DbUtil.typeConvert("TINYINT(1)"))
        assertEquals("java.lang.Byte", DbUtil.typeConvert("tinyint(4)"))
        // "int" matches inside "bigint" but not the whole of it
        assertEquals("java.lang.Long", DbUtil.typeConvert("BIGINT"))
        assertEquals("java.lang.String", DbUtil.typeConvert("Varchar(64)"))
        // A trailing word stops the whole-type match, giving Object.
        assertEquals("java.lang.Object", DbUtil.typeConvert("varchar(64) x"))
        // A type no pattern matches falls back to Object.
        assertEquals("java.lang.Object", DbUtil.typeConvert("GEOMETRY"))
    }
}
