/*
 * Shared constants: a key name string and a Java field-with-getter/setter template using #type#,
 * #fieldName# and #fieldNameUpper# placeholders with CRLF line breaks.
 */
package com.pelronor.idea.constant

const val VIRTUAL_FILE = "virtualFile"

const val FIELD_GETTER_SETTER_TEMPLATE = "private #type# #fieldName#;\r\npublic #type# get#fieldNameUpper#(){\r\n return #fieldName#;\r\n}\r\npublic void set#fieldNameUpper#(#type# #fieldName#){\r\nthis.#fieldName#=#fieldName#;\r\n}\r\n"
