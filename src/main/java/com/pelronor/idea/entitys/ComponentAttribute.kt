/*
 * Holds one plain row of a key, a description and a required flag, which default to empty strings
 * and false.
 */
package com.pelronor.idea.entitys

class ComponentAttribute {
    var key = ""
    var description = ""
    var isRequired = false
}
