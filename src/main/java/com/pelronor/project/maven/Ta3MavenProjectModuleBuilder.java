/*
 * Creates a Java module for the IDE's new-project wizard that generates a Maven project from an
 * archetype chosen in Ta3MavenProjectModuleWizardStepOne. createProject first creates the IDE
 * project. It then runs createModule on a pooled thread, and a modal progress task waits on that
 * future before forcing a Maven re-import. createModule builds an archetype-generate command,
 * trims the generated pom to the modules whose checkboxes are ticked, and for one archetype
 * version edits generated XML configuration. The wizard step is read through a static singleton,
 * which createProject clears in its finally block once it has finished.
 */
package com.pelronor.project.maven;

import com.intellij.ide.util.projectWizard.ModuleBuilder;
import com.intellij.ide.util.projectWizard.ModuleWizardStep;
import com.intellij.ide.util.projectWizard.SettingsStep;
import com.intellij.ide.util.projectWizard.WizardContext;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.module.ModuleType;
import com.intellij.openapi.module.StdModuleTypes;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.projectRoots.JavaSdkType;
import com.intellij.openapi.projectRoots.SdkTypeId;
import com.intellij.openapi.roots.ModifiableRootModel;
import com.intellij.openapi.roots.ui.configuration.ModulesProvider;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.ui.components.JBCheckBox;
import com.intellij.ui.components.JBPanel;
import com.pelronor.idea.constant.CommonConstantsJ;
import com.pelronor.idea.entitys.ArchetypeVo;
import com.pelronor.idea.entitys.ModuleVo;
import com.pelronor.idea.utils.JDomUtils;
import com.pelronor.idea.utils.MavenUtil;
import com.pelronor.project.maven.tree.node.impl.MyMutableTreeNodeImpl;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.idea.maven.project.MavenProjectsManager;

/**
 * Ta3 Maven项目创建
 *
 */
public class Ta3MavenProjectModuleBuilder extends ModuleBuilder {
    private static final Logger LOG = Logger.getInstance(Ta3MavenProjectModuleBuilder.class);
    /**
     * Appended after path + "/" + artifactId, so the result has a doubled separator, e.g.
     * "/work/demo//pom.xml".
     */
    private static final String POM_PATH = "//pom.xml";
    private static final String SQLMAPCONFIG_TEST_PATH = "/src/main/resources/ibatis//SqlmapConfig-test.xml";
    /**
     * Checkbox label of the demo module, plus the element name, attribute and value that identify
     * its sqlMap entry in the test SqlmapConfig file.
     */
    private static final String DEMO_MODULE_NAME = "组件Demo";
    private static final String DEMO_NODE_NAME = "sqlMap";
    private static final String DEMO_ATTR_NAME = "resource";
    private static final String DEMO_ATTR_VALUE = "ibatis/sqlmap-demo.xml";
    /**
     * 根据版本剔除不需要的module
     *
     */
    private static final String VERSION_410 = "4.1.0-RELEASE";
    /**
     * spring-mvc.xml holds the interceptor entries; each class name below is paired in
     * createModule with the module label whose selection deleteInterceptorElement checks.
     */
    private static final String SPRINGMVC_PATH = "/src/main/resources/spring/spring-mvc.xml";
    private static final String LIMITER_MODULE_NAME = "控制器限流模块";
    private static final String SECURITY_MODULE_NAME = "Web安全模块";
    private static final String LIMITER_VALUE = "com.pelronor.modules.limiter.app.interceptor.LimitRateInterceptor";
    private static final String LIMITER_SUBMIT_VALUE = "com.pelronor.modules.limiter.app.interceptor.LimitSubmitInterceptor";
    private static final String SECURITY_VALUE = "com.pelronor.security.interceptor.SyncRequestXssInteceptor";

    /**
     * The fully qualified class name, so the id is unique to this builder class.
     */
    public String getBuilderId() {
        return getClass().getName();
    }

    @Override
    public ModuleWizardStep[] createWizardSteps(@NotNull WizardContext wizardContext, @NotNull ModulesProvider modulesProvider) {
        // No extra wizard pages; the only custom page comes from getCustomOptionsStep.
        return ModuleWizardStep.EMPTY_ARRAY;
    }

    private VirtualFile createAndGetContentEntry() {
        // Throws NullPointerException if no content entry path has been set; backslashes become
        // forward slashes for the VFS lookup.
        String path = FileUtil.toSystemIndependentName(Objects.requireNonNull(this.getContentEntryPath()));

        try {
            // createDirectories does nothing if the directory already exists; the directory must
            // exist, or the lookup below returns null.
            Files.createDirectories(Paths.get(path));
        } catch (IOException e) {
            throw new RuntimeException("生成路径失败：" + path, e);
        }

        // Refreshes first so that the VFS sees a directory just created on disk.
        return LocalFileSystem.getInstance().refreshAndFindFileByPath(path);
    }

    public void setupRootModel(ModifiableRootModel rootModel) {
        VirtualFile root = this.createAndGetContentEntry();

        rootModel.addContentEntry(root);
        rootModel.inheritSdk();
    }

    @Override
    public String getGroupName() {
        return "Java";
    }

    @Nullable
    @Override
    public Project createProject(String name, String path) {
        try {
            // Its artifactId and version fill the ${artifactId} and ${version} placeholders in the
            // Maven command.
            final MyMutableTreeNodeImpl node = new MyMutableTreeNodeImpl(name, "");
            // Captured here because the finally block clears the singleton.
            final ArchetypeVo vo = Ta3MavenProjectModuleWizardStepOne.getInstance().getArchetypeVo();
            final Project project = super.createProject(name, path);

            // archetype generation creates an artifactId folder in the working directory, so a
            // path ending in "/name" is cut to its parent: "/work/demo" with name "demo" becomes
            // "/work". Any other path is used unchanged.
            final Future<?> createMavenModuleFuture = ApplicationManager.getApplication().executeOnPooledThread(() -> createModule(node, path.endsWith("/" + name) ? path.substring(0, path.length() - name.length() - 1) : path, vo));

            // The false argument makes the modal task non-cancellable.
            ProgressManager.getInstance().run(new Task.Modal(project, "正在处理maven项目", false) {
                @Override
                public void run(@NotNull ProgressIndicator indicator) {
                    ProgressManager.getInstance().executeNonCancelableSection(() -> {
                    });

                    indicator.setText("正在生成maven项目文件...");
                    try {
                        // Blocks until generation is done; an exception thrown in createModule
                        // arrives here wrapped in ExecutionException, is logged, and skips the
                        // re-import.
                        createMavenModuleFuture.get();
                        ProgressManager.getInstance().executeNonCancelableSection(() -> {
                        });

                        // Re-imports only after the generated pom files exist on disk.
                        MavenProjectsManager.getInstance(Objects.requireNonNull(project)).forceUpdateAllProjectsOrFindAllAvailablePomFiles();
                    } catch (InterruptedException | ExecutionException e) {
                        Ta3MavenProjectModuleBuilder.LOG.error(e);
                        ProgressManager.getInstance().executeNonCancelableSection(() -> {
                        });
                    }
                }
            });
            return project;

        } finally {
            // Runs on both success and failure, so the next wizard run starts without a stale
            // step.
            Ta3MavenProjectModuleWizardStepOne.setInstance(null);
        }
    }

    /**
     * path is the parent directory; the generated project lives at path + "/" + artifactId, and
     * every file path below is built that way.
     */
    private void createModule(@NotNull MyMutableTreeNodeImpl node, @NotNull String path, @NotNull ArchetypeVo archetype) {
        final Path currentPath = Paths.get(path);

        String cmdr;
        // The OS name picks the command template; each String.replace swaps every literal
        // occurrence of its placeholder, with no regex.
        final String os = System.getProperty("os.name");

        if (os.toLowerCase().startsWith("win")) {
            //window环境使用
            cmdr = MavenUtil.MVN_GENERATE_ARCHETYPE_ROOT
                    .replace("%MAVEN_HOME%", MavenUtil.getEffectiveMavenHome())
                    .replace("${artifactId}", node.getArtifactId())
                    .replace("${version}", node.getVersion())
                    .replace("${archetype.version}", archetype.getVersion())
                    .replace("${archetype.artifactId}", archetype.getArchetypeId())
                    .replace("${archetype.groupId}", archetype.getGroupId())
                    .replace("${usersettings.xml}", MavenUtil.getMavenEffectiveUserSettingsFile());

        } else {
            //unix环境使用
            cmdr = MavenUtil.MVN_GENERATE_ARCHETYPE_ROOT_LINUX
                    .replace("%MAVEN_HOME%", MavenUtil.getEffectiveMavenHome())
                    .replace("${artifactId}", node.getArtifactId())
                    .replace("${version}", node.getVersion())
                    .replace("${archetype.version}", archetype.getVersion())
                    .replace("${archetype.artifactId}", archetype.getArchetypeId())
                    .replace("${archetype.groupId}", archetype.getGroupId())
                    .replace("${usersettings.xml}", MavenUtil.getMavenEffectiveUserSettingsFile());
        }
        // Runs the command with the parent directory as currentPath; the pom edits below expect
        // its output to be in place.
        MavenUtil.mavenCmdrExecute(cmdr, currentPath);
        // 从界面获取模块列表
        final List<ModuleVo> selectedModuleList = getSelectedModules();
        // 根据选择的模块删除多余的module，维护pom
        JDomUtils.createJDomElement(selectedModuleList, path + "/" + node.getArtifactId() + Ta3MavenProjectModuleBuilder.POM_PATH);
        // 根据选中的模块维护配置文件
        if (VERSION_410.equals(archetype.getVersion())) {
            // Passes the demo sqlMap entry, matched by element name, attribute and value, to
            // deleteElement when the demo label is in the selected list.
            if (JDomUtils.isSelectModule(selectedModuleList, DEMO_MODULE_NAME)) {
                JDomUtils.deleteElement(path + "/" + node.getArtifactId() + SQLMAPCONFIG_TEST_PATH,
                        DEMO_NODE_NAME, DEMO_ATTR_NAME, DEMO_ATTR_VALUE);
            }
            // The limiter module owns two interceptors, so the same module label and file are
            // passed once for each class name.
            JDomUtils.deleteInterceptorElement(selectedModuleList, LIMITER_MODULE_NAME,
                    path + "/" + node.getArtifactId() + SPRINGMVC_PATH,
                    LIMITER_VALUE);
            JDomUtils.deleteInterceptorElement(selectedModuleList, LIMITER_MODULE_NAME,
                    path + "/" + node.getArtifactId() + SPRINGMVC_PATH,
                    LIMITER_SUBMIT_VALUE);
            JDomUtils.deleteInterceptorElement(selectedModuleList, SECURITY_MODULE_NAME,
                    path + "/" + node.getArtifactId() + SPRINGMVC_PATH,
                    SECURITY_VALUE);

        }

    }

    /**
     * Pairs each ticked checkbox with every ModuleVo whose moduleName equals its text. The result
     * follows panel order; a checkbox matching no name adds nothing, and duplicate names add each
     * match. Components that are not checkboxes are skipped.
     */
    private List<ModuleVo> getSelectedModules() {
        //获取到panel里面的ModulesPanel
        final JBPanel modulesPanel = Ta3MavenProjectModuleWizardStepOne.getInstance().getModulesPanel();
        //获取到所有的模块
        final List<ModuleVo> moduleList = Ta3MavenProjectModuleWizardStepOne.getInstance().getModuleList();
        //封装被选中的模块
        final List<ModuleVo> selectedModuleList = new ArrayList<>();
        for (int i = 0; i < modulesPanel.getComponentCount(); i++) {
            final Object obj = modulesPanel.getComponent(i);
            if (obj instanceof JBCheckBox) {
                final JBCheckBox jbCheckBox = (JBCheckBox) obj;
                // 获取当前Panel被选中的CheckBox
                if (jbCheckBox.isSelected()) {
                    for (ModuleVo moduleVo : moduleList) {
                        if (moduleVo.getModuleName().equals(jbCheckBox.getText())) {
                            selectedModuleList.add(moduleVo);
                        }
                    }

                }
            }
        }
        return selectedModuleList;
    }

    @Nullable
    @Override
    public ModuleWizardStep getCustomOptionsStep(WizardContext context, Disposable parentDisposable) {
        // Registered with parentDisposable so the step is disposed together with the wizard.
        Ta3MavenProjectModuleWizardStepOne step = new Ta3MavenProjectModuleWizardStepOne(context);
        Disposer.register(parentDisposable, step);
        return step;
    }

    @Override
    public ModuleType getModuleType() {
        return StdModuleTypes.JAVA;
    }

    @Override
    public boolean isSuitableSdkType(SdkTypeId sdkType) {
        // Accepts only Java SDK types.
        return sdkType instanceof JavaSdkType;
    }

    @Nullable
    @Override
    public ModuleWizardStep modifySettingsStep(@NotNull SettingsStep settingsStep) {
        // Prefills the module name with the artifactId typed in the step; throws if the settings
        // step has no name/location settings.
        Objects.requireNonNull(settingsStep.getModuleNameLocationSettings()).setModuleName(Ta3MavenProjectModuleWizardStepOne.getInstance().getArtifactId());
        return StdModuleTypes.JAVA.modifySettingsStep(settingsStep, this);
    }

    @Override
    public String getPresentableName() {
        return CommonConstantsJ.PLUGIN_NAME;
    }

    @Override
    public String getDescription() {
        return CommonConstantsJ.PLUGIN_DESCRIPTION;
    }
}
