/*
 * Gives the IDE the set of inspection classes that this plugin contributes. As an
 * InspectionToolProvider it hands back class objects, not instances, and the platform creates and
 * runs each inspection from them. Each listed class shares the BaseTaJavaInspection base type,
 * which fixes the element type of the returned array.
 */
package com.pelronor.code.analysis.common.provider

import com.intellij.codeInspection.InspectionToolProvider
import com.pelronor.code.analysis.common.inspections.ClassHaveTooManyMethodsInspection
import com.pelronor.code.analysis.common.inspections.ConditionExpressionShouldNotUseInspection
import com.pelronor.code.analysis.common.inspections.ExceptionShouldNotCatchMethodThrowsInspection
import com.pelronor.code.analysis.common.inspections.GenericExceptionShouldNotThrowInspection
import com.pelronor.code.analysis.common.inspections.LinesShouldNotTooLongInspection
import com.pelronor.code.analysis.common.inspections.MainMethodShouldNotUseInspections
import com.pelronor.code.analysis.common.inspections.MainShouldThrowNothingInspection
import com.pelronor.code.analysis.common.inspections.MethodAndFieldNameInspection
import com.pelronor.code.analysis.common.inspections.MethodBodyShouldNotEmptyInspection
import com.pelronor.code.analysis.common.inspections.PrintStackTraceInspection
import com.pelronor.code.analysis.common.inspections.ReturnFromFinallyBlockInspection
import com.pelronor.code.analysis.common.inspections.SubClassShouldNotShadowSuperClassFieldInspection
import com.pelronor.code.analysis.common.inspections.SynchronizedClassShouldNotUseInspection
import com.pelronor.code.analysis.common.inspections.SystemOutShouldNotUseInspection
import com.pelronor.code.analysis.common.inspections.ThrowableShouldNotCatchInspection
import com.pelronor.code.analysis.common.inspections.base.BaseTaJavaInspection

class Ta3CodeAnalysisProvider : InspectionToolProvider {

    /**
     * Builds a new array on each call with fifteen entries, one per imported inspection. A new
     * inspection is enabled by importing it and adding its class here.
     */
    override fun getInspectionClasses(): Array<Class<out BaseTaJavaInspection>> {
        // The declared return type Array<Class<out BaseTaJavaInspection>> makes arrayOf check
        // every entry, so a class that does not extend BaseTaJavaInspection fails to compile
        // rather than failing at load time.
        return arrayOf(
                MainShouldThrowNothingInspection::class.java,
                ClassHaveTooManyMethodsInspection::class.java,
                SystemOutShouldNotUseInspection::class.java,
                ReturnFromFinallyBlockInspection::class.java,
                MainMethodShouldNotUseInspections::class.java,
                SubClassShouldNotShadowSuperClassFieldInspection::class.java,
                ThrowableShouldNotCatchInspection::class.java,
                MethodAndFieldNameInspection::class.java,
                PrintStackTraceInspection::class.java,
                LinesShouldNotTooLongInspection::class.java,
                MethodBodyShouldNotEmptyInspection::class.java,
                GenericExceptionShouldNotThrowInspection::class.java,
                ExceptionShouldNotCatchMethodThrowsInspection::class.java,
                SynchronizedClassShouldNotUseInspection::class.java,
                ConditionExpressionShouldNotUseInspection::class.java
        )
    }
}
