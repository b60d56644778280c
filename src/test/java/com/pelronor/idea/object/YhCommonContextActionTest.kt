/*
 * Opens the registered tool window once for a copy of a sample project and selects its first data
 * source and the PUBLIC schema. Each test then picks tables and columns in the JavaFX lists and
 * runs a menu code through YhCommonContextAction.map. Results are read from the written VO file,
 * the editor selection, the system clipboard and the dialog hooks. The project and scene are
 * shared by every test, while the hooks a test installs are cleared after it.
 */
package com.pelronor.idea.`object`

import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.DialogWrapper
import com.intellij.openapi.ui.Messages
import com.intellij.openapi.wm.ToolWindowFactory
import com.pelronor.idea.entitys.YhDasSchema
import javafx.application.Platform
import javafx.embed.swing.JFXPanel
import javafx.scene.Scene
import javafx.scene.control.ComboBox
import javafx.scene.control.ListView
import javafx.scene.control.TableView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import standin.Plugin
import standin.StandinToolWindow
import java.awt.Component
import java.awt.Container
import java.awt.EventQueue
import java.awt.Toolkit
import java.awt.datatransfer.DataFlavor
import java.io.File
import java.nio.file.Files
import java.nio.file.Path
import java.util.concurrent.FutureTask
import java.util.concurrent.TimeUnit
import javax.swing.JCheckBox
import javax.swing.JComboBox
import javax.swing.JTextField

class YhCommonContextActionTest {

    companion object {
        private lateinit var project: Project
        private lateinit var scene: Scene

        /** The sample project, copied, with the registered tool window loaded on it as the IDE does. */
        @BeforeClass
        @JvmStatic
        fun openToolWindow() {
            val source = Path.of("../stubs/sample-project")
            val dir = Files.createTempDirectory("vo-sample")
            // Files.walk lists each directory before its contents, so directories exist before
            // their files are copied. The root maps to dir itself, which REPLACE_EXISTING lets the
            // copy replace while it is still empty, and use closes the stream.
            Files.walk(source).use { paths -> paths.forEach { Files.copy(it, dir.resolve(source.relativize(it).toString()), java.nio.file.StandardCopyOption.REPLACE_EXISTING) } }
            project = Project(dir)
            val plugin = Plugin.load()
            val factory = plugin.newInstance(plugin.extensions("toolWindow")[0]["factoryClass"], ToolWindowFactory::class.java)
            val toolWindow = StandinToolWindow()
            EventQueue.invokeAndWait { factory.createToolWindowContent(project, toolWindow) }
            val panel = all(toolWindow.container).filterIsInstance<JFXPanel>().first()
            scene = fx { panel.scene }
            fx {
                node<ComboBox<Any>>("cbDataSource").selectionModel.select(0)
                val schemas = node<ComboBox<YhDasSchema>>("cbDataSchema")
                schemas.selectionModel.select(schemas.items.first { it.dasObject.name == "PUBLIC" })
            }
        }

        /**
         * Depth first: each component is followed by all of its descendants before its next
         * sibling.
         */
        private fun all(c: Container): List<Component> = c.components.flatMap { listOf(it) + if (it is Container) all(it) else listOf() }

        @Suppress("UNCHECKED_CAST")
        private fun <T> node(id: String) = scene.lookup("#$id") as T

        /**
         * Exceptions in block come back wrapped in an ExecutionException, and a stalled FX thread
         * times out after 20 seconds.
         */
        private fun <T> fx(block: () -> T): T {
            val task = FutureTask(block)
            Platform.runLater(task)
            return task.get(20, TimeUnit.SECONDS)
        }

        /** Selects tables by name (and columns by name, if given), then runs the menu item's code as the menus do. */
        private fun menu(code: Int, tables: List<String>, columns: List<String> = listOf()) {
            fx {
                val list = node<ListView<Any>>("jbListTables")
                list.selectionModel.clearSelection()
                // The space after the name keeps a table from matching by prefix, so EMP would not
                // pick EMPLOYEE; first throws if no item matches.
                tables.forEach { name -> list.selectionModel.select(list.items.first { it.toString().startsWith("$name ") }) }
                val fields = node<TableView<com.pelronor.idea.entitys.ColumnsAttribute>>("dbFields")
                columns.forEach { name -> fields.selectionModel.select(fields.items.first { it.columnName == name }) }
                YhCommonContextAction.map(project, code)
            }
            // Each empty invokeAndWait returns only after the events queued before it have run;
            // the second round also covers events that those events queued.
            EventQueue.invokeAndWait {}
            EventQueue.invokeAndWait {}
        }
    }

    @After
    fun resetHooks() {
        // Clearing both hooks keeps one test's scripted answers out of the next test.
        DialogWrapper.setTestShow(null)
        Messages.setTestDialog(null)
    }

    @Test
    fun voOfTwoTablesWritesTheClassWithATypedFieldPerColumn() {
        DialogWrapper.setTestShow { dialog ->
            val parts = all(dialog.contentPanel)
            val module = parts.filterIsInstance<JComboBox<String>>().first()
            module.selectedItem = project.name
            // Destructuring takes the first two text fields, package and then class name, and
            // throws if fewer exist.
            val (packageField, nameField) = parts.filterIsInstance<JTextField>()
            packageField.text = "com.example.vo"
            nameField.text = "User"
            parts.filterIsInstance<JCheckBox>().first().isSelected = true
            dialog.okAction.actionPerformed(null)
        }
        menu(YhCommonContextAction.VO_TABLE, listOf("DEPT", "EMPLOYEE"))

        // The class name gets the Vo suffix, and the package becomes directories under
        // src/main/java.
        val file = File(project.basePath, "src/main/java/com/example/vo/UserVo.java")
        assertEquals(file.toPath(), FileEditorManager.getInstance(project).selectedEditor.file.toNioPath())
        val text = file.readText()
        assertTrue(text, text.startsWith("package com.example.vo;"))
        assertTrue(text, text.contains("public class UserVo {"))
        // Columns of both tables appear as lower-case fields with fully qualified Java types.
        for (field in listOf("java.lang.Integer dept_id", "java.lang.String dept_name", "java.lang.Long emp_id",
                "java.lang.String emp_name", "java.util.Date hired")) {
            assertTrue(field, text.contains("private $field;"))
        }
        assertTrue(text, text.contains("@V(\"maxlength=64\")\n    private java.lang.String emp_name;"))
        assertTrue(text, text.contains("public java.lang.String getEmp_name()"))
    }

    @Test
    fun jsonOfTwoTablesIsCopiedKeyedByTableThenColumnWithoutTrailingCommas() {
        val shown = mutableListOf<String>()
        Messages.setTestDialog { _, message -> shown.add(message); "" }
        menu(YhCommonContextAction.JSON_TABLE, listOf("DEPT", "OPERATE_LOG"))

        val json = Toolkit.getDefaultToolkit().systemClipboard.getData(DataFlavor.stringFlavor) as String
        // Line endings differ: the object opens with \r\n, entries use \n, and the tables are
        // joined by a closing brace and comma with no newline. The last entry of each object has
        // no comma.
        assertEquals("{\r\n\"dept\" : {\n\"dept_id\" : \"\",\n\"dept_name\" : \"\"\n}," +
                "\"operate_log\" : {\n\"log_time\" : \"\",\n\"content\" : \"\"\n}}", json)
        // single fails unless exactly one message was shown, and that message must include the
        // copied JSON.
        assertTrue(shown.single().contains(json))
    }

    @Test
    fun jsonOfChosenColumnsDropsTheTrailingComma() {
        Messages.setTestDialog { _, _ -> "" }
        menu(YhCommonContextAction.JSON_COLUMN, listOf("EMPLOYEE"), listOf("EMP_NAME", "HIRED"))

        assertEquals("{\n\"emp_name\" : \"\",\n\"hired\" : \"\"\n}",
                Toolkit.getDefaultToolkit().systemClipboard.getData(DataFlavor.stringFlavor))
    }

    @Test
    fun menusReadTheirOwnProjectsSelectionWhileAnotherProjectHasAPanel() {
        // A second project on the same directory gets its own panel with nothing selected; the
        // menus must still use the first project's selection.
        val other = Project(Path.of(project.basePath!!))
        val plugin = Plugin.load()
        val factory = plugin.newInstance(plugin.extensions("toolWindow")[0]["factoryClass"], ToolWindowFactory::class.java)
        EventQueue.invokeAndWait { factory.createToolWindowContent(other, StandinToolWindow()) }
        Messages.setTestDialog { _, _ -> "" }
        val clipboard = Toolkit.getDefaultToolkit().systemClipboard
        menu(YhCommonContextAction.JSON_TABLE, listOf("DEPT"))
        assertEquals("{\r\n\"dept\" : {\n\"dept_id\" : \"\",\n\"dept_name\" : \"\"\n}}", clipboard.getData(DataFlavor.stringFlavor))
        menu(YhCommonContextAction.JSON_COLUMN, listOf("EMPLOYEE"), listOf("HIRED"))
        assertEquals("{\n\"hired\" : \"\"\n}", clipboard.getData(DataFlavor.stringFlavor))
    }

    @Test
    fun voWithNothingSelectedOpensNoDialog() {
        var shown = 0
        // Counts dialogs; with no table chosen, neither VO code may open one.
        DialogWrapper.setTestShow { shown++ }
        menu(YhCommonContextAction.VO_TABLE, listOf())
        menu(YhCommonContextAction.VO_COLUMN, listOf())
        assertEquals(0, shown)
    }
}
