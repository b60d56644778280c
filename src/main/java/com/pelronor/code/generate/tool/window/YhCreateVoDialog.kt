/*
 * Shows a dialog that collects what is needed to generate a Java Vo class from a list of database
 * columns: a target module, a package, a class name and whether validation annotations are wanted.
 * The init() call in the constructor builds the Swing form through createCenterPanel, which
 * creates every lateinit component and then hands off to doBindUiAndListener to fill the list and
 * module combo box and attach listeners. On OK, doOKAction works out the target .java file from
 * the module, package and name, builds a template context map from the columns and the form, and
 * passes both to the okActions callback before the dialog closes.
 */
package com.pelronor.code.generate.tool.window

import com.intellij.ide.ui.laf.intellij.WinIntelliJButtonBorder
import com.intellij.ide.ui.laf.intellij.WinIntelliJButtonUI
import com.intellij.ide.ui.laf.intellij.WinIntelliJCheckBoxUI
import com.intellij.ide.ui.laf.intellij.WinIntelliJComboBoxUI
import com.intellij.ide.util.PackageChooserDialog
import com.intellij.openapi.module.Module
import com.intellij.openapi.module.ModuleManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.ComboBox
import com.intellij.openapi.ui.DialogWrapper
import com.intellij.ui.components.CheckBox
import com.intellij.ui.components.JBList
import com.intellij.ui.components.JBScrollPane
import com.intellij.uiDesigner.core.GridConstraints
import com.intellij.uiDesigner.core.GridLayoutManager
import com.intellij.uiDesigner.core.Spacer
import com.intellij.util.EnvironmentUtil
import com.intellij.util.text.DateFormatUtil
import com.sjhy.plugin.tool.ModuleUtils
import com.pelronor.code.analysis.common.inspections.util.pascal
import com.pelronor.idea.entitys.YhDasColumn
import com.pelronor.idea.utils.DbUtil
import java.awt.Dimension
import java.awt.Insets
import java.io.File
import java.util.Locale
import javax.swing.JButton
import javax.swing.JCheckBox
import javax.swing.JComponent
import javax.swing.JLabel
import javax.swing.JPanel
import javax.swing.JTextField

/**
 * columns fills the read-only list and yields one context entry per column; okActions receives the
 * computed file and the context map.
 */
class YhCreateVoDialog(
    canBeParent: Boolean,
    private val project: Project,
    private val columns: List<YhDasColumn>,
    private val okActions: (File, Map<String, Any>) -> Unit
) : DialogWrapper(canBeParent) {
    /**
     * Holds a dotted package name: fileFullPath splits it on dots into directories, genVoContext
     * turns slashes into dots, and it is cleared whenever the module selection changes.
     */
    private lateinit var packageField: JTextField
    private lateinit var jbListFields: JBList<YhDasColumn>
    private lateinit var cbValid: JCheckBox
    private lateinit var btnPackageChooser: JButton
    private lateinit var cbModule: ComboBox<String>
    /**
     * Kept in step with the checkbox by its change listener; genVoContext reads cbValid directly
     * rather than this flag.
     */
    private var willGenerateValidAnnotation = false
    private lateinit var textFieldFileName: JTextField

    override fun createCenterPanel(): JComponent? {
        val panel1 = JPanel()
        panel1.layout = GridLayoutManager(1, 1, Insets(3, 3, 3, 3), -1, -1)
        val panel2 = JPanel()
        // panel2 stacks five rows: 0 the column list, 1 module and package, 2 the file name, 3 the
        // validation checkbox and 4 a spacer row.
        panel2.layout = GridLayoutManager(5, 1, Insets(0, 0, 0, 0), -1, -1)
        // GridConstraints arguments are row, column, row span, column span, anchor, fill,
        // horizontal and vertical size policy, minimum, preferred and maximum size, indent and
        // useParentLayout.
        panel1.add(panel2, GridConstraints(0, 0, 1, 1, 0, 3, 3, 3, null, null, null, 0, false))
        val panel3 = JPanel()
        panel3.layout = GridLayoutManager(1, 1, Insets(0, 0, 0, 0), -1, -1)
        panel2.add(panel3, GridConstraints(0, 0, 1, 1, 1, 1, 3, 3, null, null, null, 0, false))
        val scrollPane1 = JBScrollPane()
        panel3.add(scrollPane1, GridConstraints(0, 0, 1, 1, 0, 3, 5, 5, null, null, null, 0, false))
        jbListFields = JBList()
        scrollPane1.setViewportView(jbListFields)
        val panel4 = JPanel()
        panel4.layout = GridLayoutManager(1, 2, Insets(0, 0, 0, 0), -1, -1)
        panel2.add(panel4, GridConstraints(4, 0, 1, 1, 0, 3, 3, 3, null, null, null, 0, false))
        val spacer1 = Spacer()
        panel4.add(spacer1, GridConstraints(0, 0, 1, 2, 0, 1, 4, 1, null, null, null, 0, false))
        val panel5 = JPanel()
        panel5.layout = GridLayoutManager(2, 3, Insets(0, 0, 0, 0), -1, -1)
        panel2.add(panel5, GridConstraints(1, 0, 1, 1, 0, 3, 3, 3, null, null, null, 0, false))
        val panel6 = JPanel()
        panel6.layout = GridLayoutManager(1, 2, Insets(0, 0, 0, 0), -1, -1)
        panel5.add(panel6, GridConstraints(0, 0, 1, 3, 0, 3, 3, 3, null, null, null, 0, false))
        val label1 = JLabel()
        label1.text = "模块选择"
        panel6.add(label1, GridConstraints(0, 0, 1, 1, 8, 0, 0, 0, null, null, null, 0, false))
        cbModule = ComboBox()
        panel6.add(cbModule, GridConstraints(0, 1, 1, 1, 8, 1, 2, 0, null, null, null, 0, false))
        val label2 = JLabel()
        label2.text = "包："
        panel5.add(label2, GridConstraints(1, 0, 1, 1, 8, 0, 0, 0, null, null, null, 0, false))
        packageField = JTextField()
        // Preferred width 150 with height -1, so only the width is fixed.
        panel5.add(packageField, GridConstraints(1, 1, 1, 1, 8, 1, 4, 0, null, Dimension(150, -1), null, 0, false))
        btnPackageChooser = JButton()
        btnPackageChooser.text = "选择"
        panel5.add(btnPackageChooser, GridConstraints(1, 2, 1, 1, 0, 1, 3, 0, null, null, null, 0, false))
        val panel8 = JPanel()
        panel2.add(panel8, GridConstraints(2, 0, 1, 1, 0, 3, 3, 3, null, null, null, 0, false))
        panel8.layout = GridLayoutManager(1, 3, Insets(0, 0, 0, 0), -1, -1)
        val jLabel = JLabel("Vo文件名（不含Vo）")
        panel8.add(jLabel, GridConstraints(0, 0, 1, 1, 0, 1, 4, 1, null, Dimension(-1, -1), null, 0, false))
        textFieldFileName = JTextField()
        panel8.add(textFieldFileName, GridConstraints(0, 1, 1, 2, 8, 1, 4, 1, null, null, null, 0, false))
        val panel7 = JPanel()
        panel7.layout = GridLayoutManager(1, 2, Insets(0, 0, 0, 0), -1, -1)
        panel2.add(panel7, GridConstraints(3, 0, 1, 1, 0, 3, 3, 3, null, null, null, 0, false))
        cbValid = CheckBox("是否生成验证注解", false, "生成@V()的注解验证代码")
        panel7.add(cbValid, GridConstraints(0, 1, 1, 1, 8, 0, 3, 0, null, null, null, 0, false))
        val spacer2 = Spacer()
        panel7.add(spacer2, GridConstraints(0, 0, 1, 1, 0, 1, 4, 1, null, null, null, 0, false))
        label1.labelFor = cbModule
        label2.labelFor = packageField
        // Must run after every component above is assigned, because the binding code dereferences
        // the lateinit fields.
        doBindUiAndListener()
        return panel1
    }


    /**
     * @return 返回生成数据的上下文
     */
    @Suppress("UNCHECKED_CAST")
    private fun genVoContext(): MutableMap<String, Any> {
        // Keys put here (clazzName, author, date, columns, valid, package) are what the okActions
        // consumer receives.
        val resultMap = HashMap<String, Any>()
        resultMap["clazzName"] = textFieldFileName.text
        // Falls back to an empty string when the USERNAME environment variable is not set.
        resultMap["author"] = (EnvironmentUtil.getValue("USERNAME") ?: "")
        resultMap["date"] = DateFormatUtil.formatDate(System.currentTimeMillis())
        val fieldList: MutableList<Map<String, Any>> = ArrayList()
        for (yhColumn in columns) {
            val column: MutableMap<String, Any> = HashMap()
            column["comment"] = yhColumn.dasColumn.comment ?: ""
            // Column names are lowercased with the root locale before the pascal form is
            // derived, so the original case of the column name does not affect the result.
            column["name"] = yhColumn.dasColumn.name.lowercase(Locale.ROOT)
            column["pascalName"] = yhColumn.dasColumn.name.lowercase(Locale.ROOT).pascal()
            // The Java type comes from DbUtil.typeConvert applied to the column's database type
            // name.
            column["javaType"] = DbUtil.typeConvert(yhColumn.dasColumn.dataType.typeName)
            // The same checkbox value is stored on every column and again at the top level.
            column["valid"] = cbValid.isSelected
            column["length"] = yhColumn.dasColumn.dataType.length
            fieldList.add(column)
        }
        resultMap["columns"] = fieldList
        resultMap["valid"] = cbValid.isSelected
        // A package typed with slashes, such as com/a/vo, becomes com.a.vo.
        resultMap["package"] = packageField.text.replace("/", ".")
        return resultMap
    }

    override fun doOKAction() {
        // The callback runs before super.doOKAction closes the dialog, so the form fields are
        // still readable; if it throws, the close step is never reached.
        this.okActions.invoke(this.fileFullPath(), genVoContext())
        super.doOKAction()
    }

    private fun doBindUiAndListener() {
        jbListFields.model = JBList.createDefaultListModel(columns)
        cbValid.addChangeListener {
            willGenerateValidAnnotation = cbValid.isSelected
        }
        cbValid.setUI(WinIntelliJCheckBoxUI())
        btnPackageChooser.addActionListener {
            // The module is matched by name against the combo selection; with no match or no
            // selection, no chooser opens.
            val module = ModuleManager.getInstance(project).modules.find { it.name == cbModule.selectedItem }
            module?.let {
                val dialog = PackageChooserDialog("选择包路径", it)
                dialog.show()
                // selectedPackage is null when the chooser is cancelled, leaving the field
                // unchanged.
                dialog.selectedPackage?.let { psiPackage ->
                    packageField.text = psiPackage.qualifiedName
                }
            }
        }
        btnPackageChooser.setUI(WinIntelliJButtonUI())
        btnPackageChooser.border = WinIntelliJButtonBorder()
        // 有源码目录的模块排在前面
        val modules: MutableList<Module> = mutableListOf()
        for (module in ModuleManager.getInstance(project).modules) {
            if (ModuleUtils.existsSourcePath(module)) {
                // Inserting at index 0 reverses the order among source modules: for A and B with
                // sources and C without, the list becomes B, A, C.
                modules.add(0, module)
            } else {
                modules.add(module)
            }
        }
        for (module in modules) {
            cbModule.addItem(module.name)
        }
        // Registered after the items are added, so filling the combo does not clear the field;
        // later selection changes clear it because a chosen package belongs to the previous
        // module.
        cbModule.addActionListener {
            packageField.text = ""
        }
        cbModule.setUI(WinIntelliJComboBoxUI())
    }

    private fun fileFullPath(): File {
        val moduleName = this.cbModule.selectedItem
        val module = ModuleManager.getInstance(this.project).modules.find {
            return@find it.name == moduleName
        }
        // With a dotted package such as com.a.vo, this gives com/a/vo on a slash-separated system.
        val packagePath = this.packageField.text.replace(".", File.separator)
        // 实体文件全路径
        return File(
            "${module?.moduleFilePath?.substringBeforeLast("/") ?: project.basePath}" +
                    "${File.separator}src${File.separator}" +
                    "main${File.separator}" +
                    "java${File.separator}" +
                    "${packagePath}${File.separator}" +
                    this.textFieldFileName.text + "Vo.java")
    }

    init {
        // DialogWrapper's init() builds the UI via createCenterPanel; this block sits after the
        // property declarations so their initializers have already run.
        init()
    }
}
