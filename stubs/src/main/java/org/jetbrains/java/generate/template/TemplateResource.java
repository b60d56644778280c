// Stand-in for IntelliJ IDEA (not the real IDE): only what the plug-in and the launcher call.
package org.jetbrains.java.generate.template;

public class TemplateResource {
    private final String fileName;
    private final String template;
    private final boolean isDefault;

    public TemplateResource(String fileName, String template, boolean isDefault) {
        this.fileName = fileName;
        this.template = template;
        this.isDefault = isDefault;
    }

    public String getFileName() {
        return fileName;
    }

    public String getTemplate() {
        return template;
    }

    public boolean isDefault() {
        return isDefault;
    }
}
