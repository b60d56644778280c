// Stand-in for IntelliJ IDEA (not the real IDE): only what the plug-in and the launcher call.
package com.intellij.ide.util.projectWizard;

import javax.swing.JComponent;

public abstract class ModuleWizardStep {
    public static final ModuleWizardStep[] EMPTY_ARRAY = new ModuleWizardStep[0];

    public abstract JComponent getComponent();

    public abstract void updateDataModel();

    public JComponent getPreferredFocusedComponent() {
        return null;
    }

    public void onWizardFinished() {
    }
}
