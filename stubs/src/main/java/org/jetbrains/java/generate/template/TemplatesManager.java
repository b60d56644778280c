// Stand-in for IntelliJ IDEA (not the real IDE): only what the plug-in and the launcher call.
package org.jetbrains.java.generate.template;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public abstract class TemplatesManager {
    public abstract TemplateResource[] getDefaultTemplates();

    public TemplateResource findTemplateByName(String templateName) {
        for (TemplateResource template : getDefaultTemplates()) {
            if (template.getFileName().equals(templateName)) return template;
        }
        return null;
    }

    /** A class path resource, read as UTF-8 text. */
    public static String readFile(String resource, Class<?> owner) throws IOException {
        try (InputStream in = owner.getResourceAsStream(resource)) {
            if (in == null) throw new IOException("No resource " + resource);
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
