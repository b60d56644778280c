/*
 * Builds a wizard page where the user picks a Maven repository, an archetype from it and a set of
 * modules, and types a group and project id. Each time the page is shown, updateUI resets the
 * fields, reads repositories from the Maven settings, and hands the selected one to
 * getAllArchetype, which queries it on a pooled thread and posts the result back to the event
 * thread. Filling the archetype combo selects its first entry, and that selection event rebuilds
 * the module checkboxes from an XML file chosen by the archetype version. Other classes read the
 * choices back through getArchetypeVo, getArtifactId, getModulesPanel and getModuleList, reaching
 * this object through the static instance.
 */
package com.pelronor.project.maven;

import com.intellij.ide.util.projectWizard.ModuleNameLocationSettings;
import com.intellij.ide.util.projectWizard.ModuleWizardStep;
import com.intellij.ide.util.projectWizard.SettingsStep;
import com.intellij.ide.util.projectWizard.WizardContext;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.ui.ComboBox;
import com.intellij.openapi.ui.Messages;
import com.intellij.ui.Gray;
import com.intellij.ui.components.JBCheckBox;
import com.intellij.ui.components.JBLabel;
import com.intellij.ui.components.JBPanel;
import com.intellij.ui.components.JBTextField;
import com.pelronor.idea.constant.CommonConstantsJ;
import com.pelronor.idea.entitys.ArchetypeVo;
import com.pelronor.idea.entitys.ModuleVo;
import com.pelronor.idea.entitys.RepoVo;
import com.pelronor.idea.utils.JDomUtils;
import com.pelronor.idea.utils.MavenUtil;
import com.pelronor.project.maven.tree.node.impl.MyMutableTreeNodeImpl;

import java.awt.GridLayout;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.UIDefaults;
import javax.swing.UIManager;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class Ta3MavenProjectModuleWizardStepOne extends ModuleWizardStep implements SettingsStep, Disposable, ItemListener {

    /**
     * Holds the most recently constructed step, set in the constructor, so getInstance returns
     * whichever step was created last.
     */
    private static Ta3MavenProjectModuleWizardStepOne instance;
    private final WizardContext myContext;
    private JBPanel topLevelContainer;
    private final JBPanel modulesPanel = new JBPanel();
    private JBTextField tbxArtifactId;
    private JBTextField tbxGroupId;
    /**
     * Stays null until an archetype has been selected and initModules has run.
     */
    private List<ModuleVo> moduleList;

    private ComboBox<RepoVo> comBoxMavenServer;
    private ComboBox<MyMutableTreeNodeImpl> cbArchetypes;

    /**
     * initUi must run before initListener, because the listeners are attached to the components
     * that initUi creates.
     */
    Ta3MavenProjectModuleWizardStepOne(WizardContext context) {
        myContext = context;
        initUi();
        initListener();
        setInstance(this);
    }

    static Ta3MavenProjectModuleWizardStepOne getInstance() {
        return instance;
    }

    static void setInstance(Ta3MavenProjectModuleWizardStepOne instance) {
        Ta3MavenProjectModuleWizardStepOne.instance = instance;
    }

    private void initUi() {
        topLevelContainer = new JBPanel();
        Box vbox = Box.createVerticalBox();

        //先加载模块
        vbox.add(modulesPanel);

        //加载Maven服务器地址，需从maven的settings.xml文件中获取<mirrors>节点
        comBoxMavenServer = new ComboBox<>();
        comBoxMavenServer.setMinimumAndPreferredWidth(20);
        // Registers this object, so a change of server reaches itemStateChanged and reloads the
        // archetypes.
        comBoxMavenServer.addItemListener(this);
        vbox.add(comBoxMavenServer);

        //加载原型骨架文件集
        cbArchetypes = new ComboBox<>();
        cbArchetypes.putClientProperty("JTree.lineStyle", "Angled");
        vbox.add(cbArchetypes);

        JBPanel groupIdPanel = new JBPanel();
        JBLabel groupIdLabel = new JBLabel("组织：");
        tbxGroupId = new JBTextField(20);
        groupIdPanel.add(groupIdLabel);
        groupIdPanel.add(tbxGroupId);
        vbox.add(groupIdPanel);

        JBPanel artifactIdPanel = new JBPanel();
        JBLabel artifactIdLabel = new JBLabel("项目：");
        tbxArtifactId = new JBTextField(20);
        artifactIdPanel.add(artifactIdLabel);
        artifactIdPanel.add(tbxArtifactId);
        vbox.add(artifactIdPanel);

        topLevelContainer.add(vbox);
        topLevelContainer.setVisible(true);
    }

    /**
     * 初始化模块视图
     *
     * @param xmlPath 模块定义文件地址
     */
    private void initModules(String xmlPath) {
        moduleList = JDomUtils.xml2Bean(xmlPath);
        modulesPanel.removeAll();
        // GridLayout ignores the column count when the row count is non-zero, so columns follow
        // from rows: 7 modules give ceil(7 / 3.0) = 3 rows and 3 columns.
        GridLayout layout = new GridLayout((int) Math.ceil(moduleList.size() / 3.0), 2);
        modulesPanel.setLayout(layout);
        //每行3个
        for (ModuleVo module : moduleList) {
            // These look-and-feel defaults are global and are set again on each iteration; they
            // paint disabled checkbox text black so required modules read like normal entries.
            UIDefaults defaults = UIManager.getLookAndFeelDefaults();
            defaults.put("CheckBox.disabledForeground", Gray._0);
            defaults.put("CheckBox.inactiveForeground", Gray._0);
            defaults.put("CheckBox.disabledText", Gray._0);
            // A required module is shown ticked and disabled so it cannot be unticked, and it is
            // hidden only when its visible value is the string "false".
            if (module.isRequired()) {
                JBCheckBox checkbox = new JBCheckBox(module.getModuleName());
                checkbox.setSelected(true);
                checkbox.setEnabled(false);
                if (module.getVisible() != null && module.getVisible().equals("false")) {
                    checkbox.setVisible(false);
                }
                modulesPanel.add(checkbox);
            } else {
                JBCheckBox checkbox = new JBCheckBox(module.getModuleName());
                modulesPanel.add(checkbox);
            }
        }
        modulesPanel.revalidate();
        modulesPanel.repaint();
    }

    private void initListener() {
        //组件显示监听器，加载Maven服务器地址
        topLevelContainer.addComponentListener(new ComponentAdapter() {
            @Override
            public void componentShown(ComponentEvent e) {
                Application application = ApplicationManager.getApplication();
                // Archetypes are loaded each time the panel is shown. The components are changed
                // on the event thread, and the repository is queried on a pooled thread (see
                // getAllArchetype), so the query does not block the dialog.
                application.invokeLater(() -> Ta3MavenProjectModuleWizardStepOne.this.updateUI());
            }
        });
        //当焦点在项目文本框发生变化时，去除文本框的空格。
        tbxArtifactId.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent e) {
                String text = tbxArtifactId.getText();
                tbxArtifactId.setText(text.trim());
            }
        });

        //骨架项下拉框的选项选择监听
        cbArchetypes.addItemListener(e -> {
            // Item listeners receive a DESELECTED and a SELECTED event for one change; acting only
            // on SELECTED loads the module file once.
            if (e.getStateChange() == ItemEvent.SELECTED) {
                Object selectedItem = cbArchetypes.getSelectedItem();
                if (selectedItem == null) {
                    return;
                }
                // The third colon-separated field of the item's text picks the module file: for
                // text like g:a:4.0.2-RELEASE it loads modules402.xml, and any version other than
                // the two named falls through to modules410.xml.
                if ("4.0.1-SNAPSHOT".equals(selectedItem.toString().split(":")[2])) {
                    initModules("/modules401.xml");
                }else if("4.0.2-RELEASE".equals(selectedItem.toString().split(":")[2])){
                    initModules("/modules402.xml");
                } else {
                    initModules("/modules410.xml");
                }
            }
        });
    }

    private void updateUI() {
        // Runs on every showing, so values the user typed earlier are overwritten with the
        // defaults.
        tbxGroupId.setText("com.pelronor");
        tbxArtifactId.setText(CommonConstantsJ.TA3_DEFAULT_ARTIFACT_ID);

        // Clearing first keeps repeated showings from adding the repositories again.
        comBoxMavenServer.removeAllItems();
        List<RepoVo> repoVos = MavenUtil.getMavenRepoAddressFromSettings();
        // A null list means the settings could not be read; the warning is queued with the
        // modality of the combo's window so it appears over the wizard, and the server combo is
        // left empty.
        if (repoVos == null) {
            ApplicationManager.getApplication().invokeLater(() ->
                            Messages.showWarningDialog("Maven配置错误，无法获取到服务器。", "Maven配置错误"),
                    ModalityState.stateForComponent(comBoxMavenServer));
            return;
        }
        // An empty but readable settings list gets one fallback repository so the user still has a
        // server to choose.
        if (repoVos.size() == 0) {
            repoVos.add(new RepoVo("http://nexus.example:8081/nexus/content/repositories/archetypes", "admin", "<password>"));
        }
        // Sorting by URL fixes the order, so the first URL alphabetically is the one picked when
        // nothing is selected.
        repoVos.stream()
                .sorted(Comparator.comparing(RepoVo::getUrl))
                .forEach(comBoxMavenServer::addItem);
        if (repoVos.size() > 1) {
            comBoxMavenServer.setEnabled(true);
        }
        //添加后马上选中。
        getAllArchetypeFromSelectedItem();
    }

    /**
     * Falls back to the first entry when nothing is selected, and does nothing when the combo is
     * empty.
     */
    private void getAllArchetypeFromSelectedItem() {
        RepoVo selectedItem = (RepoVo) comBoxMavenServer.getSelectedItem();
        if (selectedItem == null) {
            selectedItem = comBoxMavenServer.getItemAt(0);
        }
        if (selectedItem != null) {
            getAllArchetype(selectedItem);
        }
    }

    /**
     * 读取原型库的所有原型。
     *
     * @param vo repo对象
     */
    private void getAllArchetype(RepoVo vo) {
        // The repository query runs off the event thread; the combo update is posted back with the
        // modality state of the archetype combo so it runs while the wizard dialog is open.
        ApplicationManager.getApplication().executeOnPooledThread(() -> {
            List<ArchetypeVo> archetypeVos = MavenUtil.getArchetypeVos(vo.getUrl());
            ApplicationManager.getApplication().invokeLater(() -> updateArchetypeComboBox(archetypeVos),
                    ModalityState.stateForComponent(cbArchetypes));
        });
    }

    /**
     * 更新获取到的Maven archetype。
     *
     * @param vos Maven archetype list for update ArchetypeComboBox
     */
    private void updateArchetypeComboBox(@NotNull List<ArchetypeVo> vos) {
        cbArchetypes.removeAllItems();
        vos.forEach(vo -> {
            MyMutableTreeNodeImpl archetype = new MyMutableTreeNodeImpl(vo.getArchetypeId(), "");
            archetype.setGroupId(vo.getGroupId());
            archetype.setVersion(vo.getVersion());
            cbArchetypes.addItem(archetype);
        });
        // An empty result is treated as a connection failure: an error dialog is shown and nothing
        // is selected, so the module panel is not rebuilt.
        if (cbArchetypes.getItemCount() <= 0) {
            ApplicationManager.getApplication().invokeLater(() -> Messages.showErrorDialog("无法连接到Maven服务器，请检查网络设置", "骨架文件加载失败"),
                    ModalityState.stateForComponent(comBoxMavenServer));
            return;
        }
        // Selecting the first entry fires the archetype listener, which loads the matching module
        // definitions.
        cbArchetypes.setSelectedIndex(0);
    }

    /**
     * 构建一个archetype对象
     * @return archetype对象
     */
    ArchetypeVo getArchetypeVo() {
        // Requires a selected server; with none, requireNonNull throws a NullPointerException.
        String url = ((RepoVo) Objects.requireNonNull(comBoxMavenServer.getSelectedItem())).getUrl();

        MyMutableTreeNodeImpl archetype = (MyMutableTreeNodeImpl) cbArchetypes.getSelectedItem();
        // With no archetype selected, an empty ArchetypeVo is returned instead of failing.
        if (archetype == null) {
            return new ArchetypeVo();
        }
        // convertVo receives the values in the order group id, artifact id, version, repository
        // URL.
        return ArchetypeVo.convertVo(Arrays.asList(archetype.getGroupId(), archetype.getArtifactId(),
                archetype.getVersion(), url));
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        if (e.getStateChange() == ItemEvent.SELECTED) {
            // Archetypes from the previous server are dropped before the new server is queried.
            cbArchetypes.removeAllItems();
            getAllArchetypeFromSelectedItem();
        }
    }

    String getArtifactId() {
        // The text is trimmed only when the field loses focus, so it can still carry spaces if
        // read while the field has focus.
        return tbxArtifactId.getText();
    }

    JBPanel getModulesPanel() {
        return modulesPanel;
    }

    List<ModuleVo> getModuleList() {
        return this.moduleList;
    }

    @Override
    public void dispose() {

    }

    public JComponent getPreferredFocusedComponent() {
        return topLevelContainer;
    }

    public void onWizardFinished() {
    }

    public JComponent getComponent() {
        return topLevelContainer;
    }

    public void updateDataModel() {
    }

    public WizardContext getContext() {
        return myContext;
    }

    /**
     * The settings-step callbacks are no-ops: contributed fields and panels are not added to this
     * page.
     */
    @Override
    public void addSettingsField(@NotNull final String label, @NotNull final JComponent jComponent) {
    }

    @Override
    public void addSettingsComponent(@NotNull final JComponent jComponent) {
    }

    @Override
    public void addExpertPanel(@NotNull final JComponent jComponent) {
    }

    @Override
    public void addExpertField(@NotNull final String label, @NotNull final JComponent jComponent) {

    }

    @Override
    @Deprecated
    @Nullable
    public JTextField getModuleNameField() {
        // Returning null means this page provides no module name field or location settings to the
        // wizard.
        return null;
    }

    @Nullable
    @Override
    public ModuleNameLocationSettings getModuleNameLocationSettings() {
        return null;
    }

}
