// Stand-in for IntelliJ IDEA (not the real IDE): only what the plug-in and the launcher call.
package com.intellij.ide.util.projectWizard;

import javax.swing.JComponent;
import javax.swing.JTextField;

public interface SettingsStep {
    WizardContext getContext();

    void addSettingsField(String label, JComponent field);

    void addSettingsComponent(JComponent component);

    void addExpertPanel(JComponent panel);

    void addExpertField(String label, JComponent field);

    JTextField getModuleNameField();

    ModuleNameLocationSettings getModuleNameLocationSettings();
}
