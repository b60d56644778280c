/*
 * Drives a JavaFX tool-window panel where the user picks a data source, schema, tables, columns
 * and a code target, and browses a tree of snippet components loaded from a bundled YAML resource.
 * Selection listeners cascade: a data source fills the schema list, a schema fills the table list,
 * selected tables fill the column table, and the target sets the table selection mode and whether
 * columns may be dragged. The drag handlers turn the current selection into plain text through
 * TransferHandlerUtil and install a YhFxEditorDropHandler on the selected editor. A companion map
 * from Project to controller lets static getters read one project's selection, and initialize
 * relies on the @FXML fields being injected first.
 */
package com.pelronor.code.fx.controller

import com.intellij.openapi.editor.impl.EditorImpl
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.fileEditor.TextEditor
import com.intellij.openapi.project.Project
import com.pelronor.code.fx.handler.YhFxEditorDropHandler
import com.pelronor.code.fx.panel.YhToolWindowPanelFx
import com.pelronor.idea.entitys.ColumnsAttribute
import com.pelronor.idea.entitys.ComponentAttribute
import com.pelronor.idea.entitys.YhDasColumn
import com.pelronor.idea.entitys.YhDasSchema
import com.pelronor.idea.entitys.YhDasTable
import com.pelronor.idea.entitys.YhLocalCodeType
import com.pelronor.idea.entitys.YhLocalComponent
import com.pelronor.idea.entitys.YhLocalDataSource
import com.pelronor.idea.`object`.YhCommonContextAction
import com.pelronor.idea.utils.DbUtil
import com.pelronor.idea.utils.TransferHandlerUtil
import com.pelronor.idea.utils.clearSelection
import java.net.URL
import java.util.ResourceBundle
import java.util.stream.Collectors
import javafx.beans.value.ChangeListener
import javafx.beans.value.ObservableValue
import javafx.collections.FXCollections.observableArrayList
import javafx.event.EventHandler
import javafx.fxml.FXML
import javafx.fxml.Initializable
import javafx.scene.control.ComboBox
import javafx.scene.control.ContextMenu
import javafx.scene.control.ListView
import javafx.scene.control.MenuItem
import javafx.scene.control.SelectionMode
import javafx.scene.control.TableColumn
import javafx.scene.control.TableView
import javafx.scene.control.TextArea
import javafx.scene.control.TreeItem
import javafx.scene.control.TreeView
import javafx.scene.control.cell.PropertyValueFactory
import javafx.scene.input.ClipboardContent
import javafx.scene.input.DataFormat
import javafx.scene.input.MouseEvent
import javafx.scene.input.TransferMode
import org.yaml.snakeyaml.Yaml

class YhToolWindowPanelFxController(val project: Project) : Initializable {
    /**
     *  ComboBox 下拉框 数据源选择
     */
    @FXML
    private lateinit var cbDataSource: ComboBox<YhLocalDataSource>

    /**
     *  ComboBox 下拉框 数据库选择
     */
    @FXML
    private lateinit var cbDataSchema: ComboBox<YhDasSchema>

    /**
     *  ComboBox 下拉框 目标项选择
     */
    @FXML
    private lateinit var cbDataTarget: ComboBox<YhLocalCodeType>

    /**
     * 表清单:可以选择多个表
     */
    @FXML
    private lateinit var jbListTables: ListView<YhDasTable>

    /**
     *  表字段:可以选择多个
     */
    @FXML
    private lateinit var dbFields: TableView<ColumnsAttribute>

    /**
     *  组件列表:可以选择一个
     */
    @FXML
    private lateinit var treeComponents: TreeView<Any>

    /**
     * 组件预览
     */
    @FXML
    private lateinit var componentPreview: TextArea

    /**
     * 组件属性
     */
    @FXML
    private lateinit var tableAttributes: TableView<ComponentAttribute>

    /**
     *  所有支持的组件列表
     */
    private val components = mutableListOf<YhLocalComponent>()

    /**
     *  组件属性列表
     */
    private val componentAttrs: HashMap<String, Any> = hashMapOf()

    /**
     * 表字段是否可以拖拽
     */
    private var dbFieldsDragEnabled: Boolean = false

    /**
     * Runs at construction, so components and componentAttrs are filled before initialize calls
     * bindDataOnUI and builds the component tree from them.
     */
    init {
        // The companion's static helpers look the controller up by its project, so each project's
        // context menus read their own panel. Calling them for a project without a controller
        // throws NoSuchElementException.
        instances[project] = this
        val yaml = Yaml()
        // The top level of the YAML must be a map from component key to a map of optional value,
        // desc, group and attrs entries; the unchecked cast assumes that shape.
        val config = YhToolWindowPanelFx::class.java.getResourceAsStream("/com/pelronor/component/components.yaml").use { yaml.loadAs(it, HashMap<String, Any>().javaClass) } as Map<String, Any>
        val loadedComponents = mutableListOf<YhLocalComponent>()
        config.forEach { key, value ->
            val valueMap = value as HashMap<String, Any>
            // Missing value, desc or group entries become empty strings; an empty group is later
            // shown under the "#" node of the tree.
            val component = YhLocalComponent(key,
                    (valueMap["value"] ?: "") as String,
                    (valueMap["desc"] ?: "") as String,
                    (valueMap["group"] ?: "") as String)
            loadedComponents.add(component)
            // Attributes are kept raw per key; the component listener later casts each attribute
            // value to a map holding description and required.
            val attrs = (valueMap["attrs"] ?: hashMapOf<String, String>()) as HashMap<String, String>
            componentAttrs[key] = attrs
        }
        // Sorting by codeKey fixes the order of components inside each tree group, because
        // bindDataOnUI appends them in list order.
        components.addAll(loadedComponents.sortedBy { it.codeKey })
    }

    companion object {
        /**
         * 各项目对自身的引用
         */
        private val instances = HashMap<Project, YhToolWindowPanelFxController>()

        /**
         * 选中的表字段,未选中时为 null
         */
        fun getSelectedColumns(project: Project): List<YhDasColumn>? {
            val values = instances.getValue(project).dbFields.selectionModel.selectedItems
            // An empty selection yields null rather than an empty list, so callers must handle
            // null; each selected row is rewrapped from its stored column.
            if (values != null && values.isNotEmpty()) {
                return values.map { YhDasColumn(it.column) }
            }
            return null
        }

        /**
         * 选中的表
         */
        fun getSelectedTables(project: Project): List<YhDasTable> {
            // Returns the selection model's own observable list, so it follows later changes to
            // the table selection.
            return instances.getValue(project).jbListTables.selectionModel.selectedItems
        }
    }

    /**
     * The four steps share the injected controls; drag setup runs after the listeners and sets
     * both lists to multiple selection.
     */
    override fun initialize(location: URL?, resources: ResourceBundle?) {
        // 节点数据绑定
        bindDataOnUI()

        // 事件绑定
        bindEvent()

        // 拖动事件绑定
        doGenerateDnD()

        // 上下文菜单绑定
        bindContextMenu()
    }

    /**
     * Rebuilds the data-source, target and component-tree contents, then drops the table and
     * target selections.
     */
    @FXML
    fun refresh() {
        bindDataOnUI()
        jbListTables.clearSelection()
        cbDataTarget.clearSelection()
    }

    /**
     * 节点数据绑定
     */
    private fun bindDataOnUI() {
        // 数据源
        val dataSources = DbUtil.currentProjectDataSources(project)
        // Each IDE data source is wrapped in YhLocalDataSource and the combo box gets a fresh
        // list, discarding the previous items.
        val localDataSources = dataSources
                .map { YhLocalDataSource(it) }
        val dataSourceModel = observableArrayList(localDataSources)
        cbDataSource.items = dataSourceModel
        cbDataSource.clearSelection()

        // 目标选择
        val codeTypes = arrayListOf<YhLocalCodeType>()
        // Copies the shared codeTypes into a new list so the combo box owns its own items.
        YhLocalCodeType.codeTypes.forEach { type -> codeTypes.add(type) }
        val codeTypeModel = observableArrayList(codeTypes)
        cbDataTarget.items = codeTypeModel
        cbDataTarget.clearSelection()

        // 组件列表
        val root = TreeItem<Any>("root")
        // One TreeItem per group name; the lookup below reuses an existing group node or creates
        // it, e.g. groups "" and "form" give nodes "#" and "form".
        val groupMap = hashMapOf<String, TreeItem<Any>>()

        components.forEach {
            val group = if (it.codeGroup.isEmpty()) "#" else it.codeGroup
            val node = TreeItem<Any>(it)
            val groupNode = if (!groupMap.containsKey(group)) {
                val groupNodeTemp = TreeItem<Any>(group)
                groupMap[group] = groupNodeTemp
                groupNodeTemp
            } else {
                groupMap[group]!!
            }
            groupNode.children.add(node)
        }

        // Group nodes come from a HashMap, so their order under the root is not sorted, unlike the
        // components inside each group.
        groupMap.forEach { _, groupNode -> root.children.add(groupNode) }
        treeComponents.root = root
        // Hiding the root makes the group nodes appear as the top level of the tree.
        treeComponents.isShowRoot = false
        treeComponents.selectionModel.selectionMode = SelectionMode.SINGLE
    }

    /**
     * 事件绑定
     */
    private fun bindEvent() {
        // 选择了数据源
        cbDataSource.selectionModel.selectedItemProperty().addListener(object : ChangeListener<YhLocalDataSource?> {
            override fun changed(observable: ObservableValue<out YhLocalDataSource?>?, oldValue: YhLocalDataSource?, newValue: YhLocalDataSource?) {
                // Reads the selection model rather than newValue and returns at once when the data
                // source selection is empty.
                val selectedItem = cbDataSource.selectionModel.selectedItem ?: return
                val schemaList = DbUtil.schemaFromDataSource(selectedItem.localDataSource)
                val schemaLocalList = schemaList.map { YhDasSchema(it) }
                val schemaModelList = schemaLocalList.toMutableList()
                // Replacing the schema items and emptying the table list keeps a stale schema or
                // table from an earlier data source from staying visible.
                cbDataSchema.items = observableArrayList(schemaModelList)
                cbDataSchema.clearSelection()
                jbListTables.clearSelection()
                jbListTables.items.clear()
                dbFields.clearSelection()
            }
        })

        // 选择了数据库
        cbDataSchema.selectionModel.selectedItemProperty().addListener(object : ChangeListener<YhDasSchema?> {
            override fun changed(observable: ObservableValue<out YhDasSchema?>?, oldValue: YhDasSchema?, newValue: YhDasSchema?) {
                val yhDasSchema = cbDataSchema.selectionModel.selectedItem
                if (yhDasSchema != null) {
                    val selectedItem = cbDataSource.selectionModel.selectedItem
                    if (selectedItem != null) {
                        // Loads every table of the data source, keeps those whose dasParent is the
                        // chosen schema's dasObject, and sorts them by name; with no data source
                        // selected the table list is left unchanged.
                        val schemaTables = DbUtil.tablesFromDataSource(selectedItem.localDataSource)
                                .filter { yhDasSchema.dasObject == it.dasParent }
                                .map { YhDasTable(it) }
                                .sortedBy { it.dasTable.name }
                        jbListTables.items = observableArrayList(schemaTables)
                    }
                }
            }
        })

        // 选择表
        jbListTables.selectionModel.selectedItemProperty().addListener(object : ChangeListener<YhDasTable?> {
            override fun changed(observable: ObservableValue<out YhDasTable?>?, oldValue: YhDasTable?, newValue: YhDasTable?) {
                // Uses every selected table, not just newValue, so multi-select shows all their
                // columns; e.g. tables with 3 and 4 columns give 7 rows, each tagged with its
                // table name.
                val selectedValue = jbListTables.selectionModel.selectedItems
                selectedValue?.let { selectedTables ->
                    val dbFieldsList = mutableListOf<ColumnsAttribute>()
                    selectedTables.forEach {
                        val columnList = DbUtil.columnsFromTable(it.dasTable)
                        columnList.forEach { column ->
                            val row = ColumnsAttribute()
                            row.column = column
                            // A null column comment is shown as an empty string.
                            row.columnComment = column.comment ?: ""
                            row.columnName = column.name
                            row.tableName = it.dasTable.name
                            dbFieldsList.add(row)
                        }
                    }

                    dbFields.items.clear()
                    dbFields.items = observableArrayList(dbFieldsList)
                    // Columns are rebuilt on every table selection change; PropertyValueFactory
                    // reads each cell by property name from ColumnsAttribute.
                    dbFields.columns.clear()
                    val col1 = TableColumn<ColumnsAttribute, Any>("表")
                    col1.setCellValueFactory(PropertyValueFactory<ColumnsAttribute, Any>("tableName"))
                    val col2 = TableColumn<ColumnsAttribute, Any>("字段")
                    col2.setCellValueFactory(PropertyValueFactory<ColumnsAttribute, Any>("columnName"))
                    val col3 = TableColumn<ColumnsAttribute, Any>("注释")
                    col3.setCellValueFactory(PropertyValueFactory<ColumnsAttribute, Any>("columnComment"))
                    val col4 = TableColumn<ColumnsAttribute, Any>("")
                    // The hidden fourth column carries the column object itself, which the getters
                    // and drags read back from the rows.
                    col4.setCellValueFactory(PropertyValueFactory<ColumnsAttribute, Any>("column"))
                    col4.isVisible = false
                    dbFields.columns.addAll(col1, col2, col3, col4)
                }
                return
            }
        })

        // 选择目标
        cbDataTarget.selectionModel.selectedItemProperty().addListener(object : ChangeListener<YhLocalCodeType?> {
            override fun changed(observable: ObservableValue<out YhLocalCodeType?>?, oldValue: YhLocalCodeType?, newValue: YhLocalCodeType?) {
                val codeType = cbDataTarget.selectionModel.selectedItem
                // No target allows many tables; codeIndex 3, 4 or 5 forces single selection and
                // clears the current one, e.g. codeIndex 4 keeps at most one table selected.
                if (codeType == null) {
                    jbListTables.selectionModel.selectionMode = SelectionMode.MULTIPLE
                } else {
                    if (codeType.codeIndex in 3..5) {
                        jbListTables.selectionModel.selectionMode = SelectionMode.SINGLE
                        jbListTables.clearSelection()
                    } else {
                        jbListTables.selectionModel.selectionMode = SelectionMode.MULTIPLE
                    }
                }

                // Column dragging is allowed for every target except codeIndex 3; clearing the
                // target leaves the flag at its last value, and it starts false until a target is
                // chosen.
                codeType?.let {
                    dbFieldsDragEnabled = it.codeIndex != 3
                }
            }
        })

        // 选择组件
        treeComponents.selectionModel.selectedItemProperty().addListener(object : ChangeListener<TreeItem<Any>?> {
            override fun changed(observable: ObservableValue<out TreeItem<Any>?>?, oldValue: TreeItem<Any>?, newValue: TreeItem<Any>?) {
                // Group nodes hold plain Strings, so only selecting a component leaf updates the
                // preview and attribute table.
                val data = newValue?.value
                if (data is YhLocalComponent) {
                    componentPreview.text = ""
                    tableAttributes.items.clear()
                    tableAttributes.columns.clear()
                    val dataList = mutableListOf<ComponentAttribute>()
                    // A component without attrs gets an empty table; each attribute must be a map,
                    // with missing description becoming "" and missing required becoming false.
                    val attrs = componentAttrs.getOrDefault(data.codeKey, hashMapOf<String, Any>()) as HashMap<String, Any>
                    attrs.forEach {
                        val value = it.value as HashMap<String, Any>
                        val row = ComponentAttribute()
                        row.key = it.key
                        row.description = (value["description"] ?: "") as String
                        row.isRequired = (value["required"] ?: false) as Boolean
                        dataList.add(row)
                    }
                    tableAttributes.items = observableArrayList(dataList)
                    val column1 = TableColumn<ComponentAttribute, Any>("名称")
                    column1.setCellValueFactory(PropertyValueFactory<ComponentAttribute, Any>("key"))
                    val column2 = TableColumn<ComponentAttribute, Any>("描述")
                    column2.setCellValueFactory(PropertyValueFactory<ComponentAttribute, Any>("description"))
                    column2.maxWidth = 200.0
                    val column3 = TableColumn<ComponentAttribute, Any>("必须")
                    column3.setCellValueFactory(PropertyValueFactory<ComponentAttribute, Any>("required"))
                    tableAttributes.columns.addAll(column1, column2, column3)
                    // The YAML value marks line breaks with "<br/>", which become CRLF in the
                    // preview text.
                    componentPreview.text = data.codeValue.replace("<br/>", "\r\n")
                }
            }
        })
    }

    /**
     * 上下文菜单
     */
    private fun bindContextMenu() {
        // 表清单的上下文菜单
        val tablesMenu = ContextMenu()
        val tablesJsonItem = MenuItem("生成JSON")
        // Each action receives only the project and an action constant, so any selection it needs
        // must be looked up per project, as the companion getters allow.
        tablesJsonItem.onAction = EventHandler { YhCommonContextAction.map(project, YhCommonContextAction.JSON_TABLE) }
        val tablesVoItem = MenuItem("生成VO")
        tablesVoItem.onAction = EventHandler { YhCommonContextAction.map(project, YhCommonContextAction.VO_TABLE) }
        tablesMenu.items.add(tablesJsonItem)
        tablesMenu.items.add(tablesVoItem)
        jbListTables.contextMenu = tablesMenu

        // 表字段的上下文菜单
        val fieldsMenu = ContextMenu()
        val fieldsJsonItem = MenuItem("生成JSON")
        fieldsJsonItem.onAction = EventHandler { YhCommonContextAction.map(project, YhCommonContextAction.JSON_COLUMN) }
        val fieldsVoItem = MenuItem("生成VO")
        fieldsVoItem.onAction = EventHandler { YhCommonContextAction.map(project, YhCommonContextAction.VO_COLUMN) }
        fieldsMenu.items.add(fieldsJsonItem)
        fieldsMenu.items.add(fieldsVoItem)
        dbFields.contextMenu = fieldsMenu
    }

    /**
     * 表清单与表字段启用多选,以便拖动多项
     */
    private fun doGenerateDnD() {
        // Multiple selection lets several rows be dragged at once; the target listener may later
        // switch the table list back to single selection.
        jbListTables.selectionModel.selectionMode = SelectionMode.MULTIPLE
        dbFields.selectionModel.selectionMode = SelectionMode.MULTIPLE
    }

    /**
     * 表清单拖拽事件
     */
    fun listTableDragDetected(event: MouseEvent) {
        event.consume()
        // The event is consumed before the drag starts; the payload is the selected tables
        // rendered as text for the current code index.
        val db = jbListTables.startDragAndDrop(*TransferMode.ANY)
        val content = ClipboardContent()
        content.put(DataFormat.PLAIN_TEXT, TransferHandlerUtil.doGenerateFromDataBase(jbListTables.selectionModel.selectedItems, getCodeIndex()).toString())
        db.setContent(content)

        // 为当前编辑器设置自定义的拖放处理器
        val selectedEditor = FileEditorManager.getInstance(project).selectedEditor
        // A drop handler is installed only when the selected file editor is a TextEditor, and the
        // cast requires that editor to be an EditorImpl.
        if (selectedEditor != null) {
            val editor = if (selectedEditor is TextEditor) selectedEditor.editor else null
            if (editor != null) {
                val textEditor = editor as EditorImpl
                // A new handler is set on each drag start, replacing any handler set by an earlier
                // drag.
                textEditor.setDropHandler(YhFxEditorDropHandler(textEditor))
            }
        }
    }

    /**
     * 字段清单拖拽事件
     */
    fun dbFieldsDragDetected(event: MouseEvent) {
        event.consume()
        // The flag is set by the target listener, so codeIndex 3 or no chosen target stops column
        // drags before any drag starts.
        if (!dbFieldsDragEnabled) return

        val db = dbFields.startDragAndDrop(*TransferMode.ANY)

        val content = ClipboardContent()
        // Selected rows are turned back into YhDasColumn values before text generation, matching
        // what getSelectedColumns returns.
        content.put(DataFormat.PLAIN_TEXT,
                TransferHandlerUtil.doGenerateFromDataBase(dbFields.selectionModel.selectedItems.stream()
                        .map { YhDasColumn(it.column) }.collect(Collectors.toList()), getCodeIndex()).toString())
        db.setContent(content)

        // 为当前编辑器设置自定义的拖放处理器
        val selectedEditor = FileEditorManager.getInstance(project).selectedEditor
        if (selectedEditor != null) {
            val editor = if (selectedEditor is TextEditor) selectedEditor.editor else null
            if (editor != null) {
                val textEditor = editor as EditorImpl
                textEditor.setDropHandler(YhFxEditorDropHandler(textEditor))
            }
        }
    }

    /**
     * 组件清单拖拽事件
     */
    fun treeComponentDragDetected(event: MouseEvent) {
        event.consume()
        // The drag starts even when a group node is selected, but content and the drop handler are
        // set only for a component leaf.
        val db = treeComponents.startDragAndDrop(*TransferMode.ANY)
        val content = ClipboardContent()
        val data = treeComponents.selectionModel.selectedItem?.value
        if (data is YhLocalComponent) {
            content.put(DataFormat.PLAIN_TEXT, TransferHandlerUtil.doGenerateFromComponent(listOf(data)).toString())
            db.setContent(content)

            // 为当前编辑器设置自定义的拖放处理器
            val selectedEditor = FileEditorManager.getInstance(project).selectedEditor
            if (selectedEditor != null) {
                val editor = if (selectedEditor is TextEditor) selectedEditor.editor else null
                if (editor != null) {
                    val textEditor = editor as EditorImpl
                    textEditor.setDropHandler(YhFxEditorDropHandler(textEditor))
                }
            }
        }
    }

    /**
     * 当前选择目标的代码类型索引,未选择时取默认类型
     */
    private fun getCodeIndex(): Int {
        // With no target chosen the default code type's index is used, so drags work before any
        // target is picked.
        return if (cbDataTarget.selectionModel == null || cbDataTarget.selectionModel.selectedItem == null) {
            YhLocalCodeType.defaultCodeType.codeIndex
        } else {
            cbDataTarget.selectionModel.selectedItem.codeIndex
        }
    }
}
