// Stand-in for IntelliJ IDEA (not the real IDE): only what the plug-in and the launcher call.
package com.intellij.codeInspection;

import com.intellij.codeHighlighting.HighlightDisplayLevel;
import javax.swing.JComponent;

public abstract class InspectionProfileEntry {
    public abstract String getDisplayName();

    public abstract String getGroupDisplayName();

    public abstract String getShortName();

    public boolean isEnabledByDefault() {
        return false;
    }

    public HighlightDisplayLevel getDefaultLevel() {
        return HighlightDisplayLevel.WARNING;
    }

    public JComponent createOptionsPanel() {
        return null;
    }
}
