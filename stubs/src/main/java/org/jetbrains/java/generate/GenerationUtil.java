// Stand-in for IntelliJ IDEA (not the real IDE): only what the plug-in and the launcher call.
package org.jetbrains.java.generate;

import com.intellij.psi.PsiClass;
import java.io.StringWriter;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.VelocityEngine;

/** Renders a Velocity template over the given context. */
public class GenerationUtil {
    private static final VelocityEngine ENGINE = new VelocityEngine();

    static {
        ENGINE.init();
    }

    public static String velocityGenerateCode(PsiClass clazz, Collection<?> selectedMembers, Collection<?> selectedNotNullMembers,
                                              Map<String, String> params, Map<String, Object> contextMap, String templateMacro,
                                              int sortElements, boolean useFullyQualifiedName, boolean useAccessors) {
        if (templateMacro == null) return null;
        Map<String, Object> values = new HashMap<>(params);
        values.putAll(contextMap);
        StringWriter out = new StringWriter();
        ENGINE.evaluate(new VelocityContext(values), out, "template", templateMacro);
        return out.toString();
    }
}
