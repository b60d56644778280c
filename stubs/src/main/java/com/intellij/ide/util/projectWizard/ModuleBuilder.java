// Stand-in for IntelliJ IDEA (not the real IDE): only what the plug-in and the launcher call.
package com.intellij.ide.util.projectWizard;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.module.ModuleType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.projectRoots.SdkTypeId;
import com.intellij.openapi.roots.ModifiableRootModel;
import com.intellij.openapi.roots.ui.configuration.ModulesProvider;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Paths;

/** Builds a module from the wizard; createProject makes the project's directory. */
public abstract class ModuleBuilder {
    private String contentEntryPath;

    public abstract ModuleWizardStep[] createWizardSteps(WizardContext wizardContext, ModulesProvider modulesProvider);

    public abstract void setupRootModel(ModifiableRootModel rootModel);

    public abstract ModuleType getModuleType();

    public String getContentEntryPath() {
        return contentEntryPath;
    }

    public void setContentEntryPath(String contentEntryPath) {
        this.contentEntryPath = contentEntryPath;
    }

    public String getGroupName() {
        return null;
    }

    public String getPresentableName() {
        return null;
    }

    public String getDescription() {
        return null;
    }

    public boolean isSuitableSdkType(SdkTypeId sdkType) {
        return true;
    }

    public ModuleWizardStep getCustomOptionsStep(WizardContext context, Disposable parentDisposable) {
        return null;
    }

    public ModuleWizardStep modifySettingsStep(SettingsStep settingsStep) {
        return null;
    }

    /** Makes the project's directory; the project is that directory. */
    public Project createProject(String name, String path) {
        try {
            // Only the directory is made; the name is ignored and no project files are written,
            // unlike the IDE's createProject.
            return new Project(Files.createDirectories(Paths.get(path)));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
