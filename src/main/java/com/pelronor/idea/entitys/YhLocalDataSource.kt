/*
 * Wraps an IDE LocalDataSource as a YhDas, shown as its name and URL joined by a hyphen.
 */
package com.pelronor.idea.entitys

import com.intellij.database.dataSource.LocalDataSource

class YhLocalDataSource(val localDataSource: LocalDataSource) : YhDas() {

    override fun toString(): String {
        return "${localDataSource.name}-${localDataSource.url}"
    }


}
