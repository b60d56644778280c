// Stand-in for IntelliJ IDEA (not the real IDE): only what the plug-in and the launcher call.
package com.intellij.lang.xml;

import com.intellij.lang.Language;

public class XMLLanguage extends Language {
    public static final XMLLanguage INSTANCE = new XMLLanguage();

    private XMLLanguage() {
        super("XML");
    }
}
