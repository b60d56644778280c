/*
 * Builds the registered tool window for a temporary project whose data source is an in-memory H2
 * database filled from the transfer.sql script, then drives its JavaFX controls on the FX thread.
 * It checks the tables listed for the PUBLIC schema and the text generated for a chosen table and
 * target. It also checks that the component attribute table's third column shows each row's
 * required flag. A second test checks that the editor drop handler declines drops that include a
 * file list and inserts dropped text at the start of the document.
 */
package com.pelronor.code.fx.panel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.impl.EditorImpl;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.wm.ToolWindowFactory;
import com.pelronor.code.fx.controller.YhToolWindowPanelFxController;
import com.pelronor.code.fx.handler.YhFxEditorDropHandler;
import com.pelronor.idea.entitys.ComponentAttribute;
import com.pelronor.idea.entitys.YhDasSchema;
import com.pelronor.idea.entitys.YhDasTable;
import com.pelronor.idea.entitys.YhLocalCodeType;
import com.pelronor.idea.entitys.YhLocalComponent;
import com.pelronor.idea.entitys.YhLocalDataSource;
import com.pelronor.idea.utils.TransferHandlerUtil;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;
import javafx.application.Platform;
import javafx.embed.swing.JFXPanel;
import javafx.scene.Parent;
import javafx.scene.control.ComboBox;
import javafx.scene.control.ListView;
import javafx.scene.control.TableView;
import javafx.scene.control.TreeItem;
import javafx.scene.control.TreeView;
import javax.swing.SwingUtilities;
import org.junit.Test;
import standin.Plugin;
import standin.StandinToolWindow;

@SuppressWarnings("unchecked")
public class YhToolWindowPanelFxTest {

    /**
     * Runs call on the JavaFX thread and waits up to 20 seconds. A failed assertion inside comes
     * back wrapped in an ExecutionException, and a stalled FX thread gives a TimeoutException.
     */
    private static <T> T onFx(Callable<T> call) throws Exception {
        FutureTask<T> task = new FutureTask<>(call);
        Platform.runLater(task);
        return task.get(20, TimeUnit.SECONDS);
    }

    @Test
    public void chosenTableAndTargetGiveTheDraggedTextAndComponentsShowRequired() throws Exception {
        Path dir = Files.createTempDirectory("toolwindow");
        Files.copy(getClass().getResourceAsStream("/com/pelronor/idea/utils/transfer.sql"), dir.resolve("tables.sql"));
        Files.createDirectories(dir.resolve(".idea"));
        // INIT runs the script on the first connection. The URL finds it only if $PROJECT_DIR$ is
        // replaced by the project directory, where the script was copied as tables.sql.
        Files.writeString(dir.resolve(".idea/dataSources.xml"), "<project><component name=\"DataSourceManagerImpl\">"
                + "<data-source name=\"test\"><jdbc-url>jdbc:h2:mem:toolwindow;INIT=RUNSCRIPT FROM '$PROJECT_DIR$/tables.sql'"
                + "</jdbc-url></data-source></component></project>");
        Project project = new Project(dir);
        ToolWindowFactory factory = Plugin.load().instances("toolWindow", "factoryClass", ToolWindowFactory.class).get(0);
        StandinToolWindow toolWindow = new StandinToolWindow();
        // invokeAndWait builds the content on the Swing thread and returns only once it exists, so
        // the panel can be read right after.
        SwingUtilities.invokeAndWait(() -> factory.createToolWindowContent(project, toolWindow));
        // The cast assumes the JFXPanel is the container's second component.
        JFXPanel panel = (JFXPanel) toolWindow.getContainer().getComponent(1);

        Parent root = onFx(() -> {
            panel.getScene().getRoot().applyCss();
            return panel.getScene().getRoot();
        });
        ComboBox<YhLocalDataSource> sources = (ComboBox<YhLocalDataSource>) root.lookup("#cbDataSource");
        ComboBox<YhDasSchema> schemas = (ComboBox<YhDasSchema>) root.lookup("#cbDataSchema");
        ComboBox<YhLocalCodeType> targets = (ComboBox<YhLocalCodeType>) root.lookup("#cbDataTarget");
        ListView<YhDasTable> tables = (ListView<YhDasTable>) root.lookup("#jbListTables");

        List<String> shown = onFx(() -> {
            // Selecting the only data source fills the schema box, and selecting PUBLIC fills the
            // table list within the same FX task.
            sources.getSelectionModel().select(0);
            schemas.getSelectionModel().select(schemas.getItems().stream()
                    .filter(s -> s.getDasObject().getName().equals("PUBLIC")).findFirst().orElseThrow());
            return tables.getItems().stream().map(t -> t.getDasTable().getName() + " " + t.getDasTable().getComment())
                    .collect(Collectors.toList());
        });
        // T_LOG has no comment, so getComment() is null and string concatenation prints null.
        assertEquals(List.of("T_LINE 订单行", "T_LOG null", "T_USER 用户"), shown);

        String text = onFx(() -> {
            // Index 2 is T_USER in the list above. With target index 3, the output matches the
            // delete statement TransferHandlerUtilTest expects for code index 3.
            targets.getSelectionModel().select(3);
            tables.getSelectionModel().select(2);
            // getSelectedTables reads the selection of this project's panel.
            return TransferHandlerUtil.INSTANCE.doGenerateFromDataBase(YhToolWindowPanelFxController.Companion.getSelectedTables(project),
                    targets.getValue().getCodeIndex()).toString();
        });
        assertEquals("<delete id=\"deleteT_USER\" parameterClass=\"map\">\nDELETE T_USER\n"
                + "WHERE USER_ID = #{user_id,jdbcType=INTEGER}\n</delete>\n", text);

        TreeView<Object> tree = (TreeView<Object>) root.lookup("#treeComponents");
        TableView<ComponentAttribute> attributes = (TableView<ComponentAttribute>) root.lookup("#tableAttributes");
        onFx(() -> {
            // The first child of the tree root's first child is a component; selecting it fills
            // the attribute table checked next.
            TreeItem<Object> component = tree.getRoot().getChildren().get(0).getChildren().get(0);
            assertEquals(YhLocalComponent.class, component.getValue().getClass());
            tree.getSelectionModel().select(component);
            assertEquals("必须", attributes.getColumns().get(2).getText());
            for (int row = 0; row < attributes.getItems().size(); row++) {
                assertEquals(attributes.getItems().get(row).isRequired(), attributes.getColumns().get(2).getCellData(row));
            }
            // The size is returned only because onFx needs a value.
            return attributes.getItems().size();
        });
    }

    @Test
    public void dropHandlerLeavesFileDropsAndInsertsText() throws Exception {
        Project project = new Project(Files.createTempDirectory("drop"));
        Document document = new Document("ab");
        YhFxEditorDropHandler handler = new YhFxEditorDropHandler(new EditorImpl(project, document));
        // A file list anywhere among the flavors makes the handler decline, even when string text
        // is also offered.
        assertFalse(handler.canHandleDrop(new DataFlavor[] {DataFlavor.javaFileListFlavor, DataFlavor.stringFlavor}));
        assertTrue(handler.canHandleDrop(new DataFlavor[] {DataFlavor.stringFlavor}));
        handler.handleDrop(new StringSelection("x"), project, null);
        // The dropped text lands before the existing ab.
        assertEquals("xab", document.getText());
    }
}
