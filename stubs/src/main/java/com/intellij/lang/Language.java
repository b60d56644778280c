// Stand-in for IntelliJ IDEA (not the real IDE): only what the plug-in and the launcher call.
package com.intellij.lang;

public class Language {
    public static final Language ANY = new Language("");
    private final String id;

    protected Language(String id) {
        this.id = id;
    }

    public String getID() {
        return id;
    }

    @Override
    public String toString() {
        return "Language: " + id;
    }
}
