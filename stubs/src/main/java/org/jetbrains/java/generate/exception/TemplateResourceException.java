// Stand-in for IntelliJ IDEA (not the real IDE): only what the plug-in and the launcher call.
package org.jetbrains.java.generate.exception;

public class TemplateResourceException extends RuntimeException {
    public TemplateResourceException(String message, Throwable cause) {
        super(message, cause);
    }
}
