// Stand-in for IntelliJ IDEA (not the real IDE): only what the plug-in and the launcher call.
package org.jetbrains.java.generate;

import com.intellij.psi.PsiClass;
import java.util.Collection;
import java.util.Map;

/** Renders a Velocity template over the given context. */
public class GenerationUtil {
    public static String velocityGenerateCode(PsiClass clazz, Collection<?> selectedMembers, Collection<?> selectedNotNullMembers,
                                              Map<String, String> params, Map<String, Object> contextMap, String templateMacro,
                                              int sortElements, boolean useFullyQualifiedName, boolean useAccessors) {
        throw new UnsupportedOperationException("velocityGenerateCode");
    }
}
