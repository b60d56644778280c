/*
 * Inspection visitor base that holds a problems holder and an on-the-fly flag for subclasses.
 */
package com.pelronor.code.analysis.common.inspections.base

import com.intellij.codeInspection.ProblemsHolder
import com.siyeh.ig.BaseInspectionVisitor

abstract class BaseTaVisitor: BaseInspectionVisitor() {


    lateinit var tHolder: ProblemsHolder

    var onTheFly: Boolean = false

}
