// Stand-in for IntelliJ IDEA (not the real IDE): only what the plug-in and the launcher call.
package com.intellij.openapi.util;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import java.net.URL;

public class IconLoader {
    /** Loads an icon from the class path; a missing file fails here, as in the IDE. */
    public static Icon getIcon(String path) {
        String name = path.startsWith("/") ? path.substring(1) : path;
        URL url = Thread.currentThread().getContextClassLoader().getResource(name);
        if (url == null) url = IconLoader.class.getClassLoader().getResource(name);
        if (url == null) throw new IllegalStateException("Icon cannot be found in '" + path + "'");
        return new ImageIcon(url);
    }
}
