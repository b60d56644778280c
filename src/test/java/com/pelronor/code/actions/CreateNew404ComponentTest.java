/*
 * Exercises the command that creates a sample module from the /404demo templates. A stubbed
 * Messages dialog answers the name prompt and records each dialog's title and message, and the
 * resulting folder is compared with the template files. chooseAnswering installs the stub and then
 * runs the command, and tree snapshots a folder as a map from relative path to text. The @After
 * hook removes the stub so later tests get real dialogs.
 */
package com.pelronor.code.actions;

import static org.junit.Assert.assertEquals;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.vfs.VirtualFile;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Stream;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import standin.NewComponentCommand;
import standin.Plugin;

public class CreateNew404ComponentTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * JUnit makes a new instance for each test method, so the plugin is loaded and dialogs starts
     * empty for each test.
     */
    private final Plugin plugin = Plugin.load();
    private final List<String> dialogs = new ArrayList<>();

    @After
    public void showRealDialogsAgain() {
        Messages.setTestDialog(null);
    }

    private void chooseAnswering(Path dir, String name) throws Exception {
        // The stub returns the given name for every prompt; cancelCreatesNothing passes null to
        // act as cancelling.
        Messages.setTestDialog((title, message) -> {
            dialogs.add(title + " / " + message);
            return name;
        });
        NewComponentCommand.choose(plugin, dir);
    }

    private static Map<String, String> tree(Path dir) throws IOException {
        Map<String, String> files = new TreeMap<>();
        try (Stream<Path> walk = Files.walk(dir)) {
            // Only regular files are kept, so empty folders don't appear, and backslashes become
            // forward slashes so the keys match the expected paths on any platform.
            for (Path p : (Iterable<Path>) walk.filter(Files::isRegularFile)::iterator) {
                files.put(dir.relativize(p).toString().replace('\\', '/'), Files.readString(p));
            }
        }
        return files;
    }

    private static String template(String name) throws IOException {
        // A missing resource makes in null, and the read then throws NullPointerException.
        try (InputStream in = CreateNew404ComponentTest.class.getResourceAsStream("/404demo/" + name)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void theAnsweredNameGetsTheWholeModuleFromTheTemplates() throws Exception {
        Path dir = folder.getRoot().toPath();

        chooseAnswering(dir, "user");

        // Five templates keep their relative paths under the module folder, while the two
        // projectModuleOne files take the answered name; e.g. user gives user/user.html and
        // user/user.js.
        Map<String, String> expected = new TreeMap<>();
        for (String t : new String[]{"router/index.js", "router/routes.js", "modulePart/modulePart1/modulePart1.vue",
                "modulePart/modulePart1/routes.js", "modulePart/modulePart1/part/partComponent.vue"}) {
            expected.put("user/" + t, template(t));
        }
        expected.put("user/user.html", template("projectModuleOne.html"));
        expected.put("user/user.js", template("projectModuleOne.js"));
        assertEquals(expected, tree(dir));
        assertEquals(List.of("输入模块名称: / 创建示例模块"), dialogs);
    }

    @Test
    public void theSameNameAgainFailsAndLeavesWhatIsThere() throws Exception {
        Path dir = folder.getRoot().toPath();
        chooseAnswering(dir, "user");
        // Editing a file here lets the comparison below show that the second run overwrote
        // nothing.
        Files.writeString(dir.resolve("user/user.js"), "edited");
        Map<String, String> before = tree(dir);
        dialogs.clear();

        chooseAnswering(dir, "user");

        // The second run asks for the name again and then shows a failure dialog.
        assertEquals(List.of("输入模块名称: / 创建示例模块", "创建失败 / 已存在同名的文件夹"), dialogs);
        assertEquals(before, tree(dir));
    }

    @Test
    public void aFileOrNothingSelectedAsksAndCreatesNothing() throws Exception {
        Path dir = folder.getRoot().toPath();
        Path file = Files.writeString(dir.resolve("a.html"), "");
        // Only titles are recorded; the stub would answer user if asked, so an empty list shows
        // that no prompt appeared.
        Messages.setTestDialog((title, message) -> {
            dialogs.add(title);
            return "user";
        });
        // Takes the first registered action whose group-id is NewGroup and creates it as an
        // AnAction.
        AnAction action = plugin.newInstance(plugin.actions().stream().filter(a -> "NewGroup".equals(a.get("group-id")))
                .findFirst().get().get("class"), AnAction.class);

        // Runs once with a file selected and once with nothing selected; the event's data lookup
        // returns the same object for any id.
        for (Object selected : new Object[]{new VirtualFile(file), null}) {
            action.actionPerformed(new AnActionEvent(new Project(dir), id -> selected));
        }

        assertEquals(List.of(), dialogs);
        assertEquals(Map.of("a.html", ""), tree(dir));
    }

    @Test
    public void cancelCreatesNothing() throws Exception {
        Path dir = folder.getRoot().toPath();

        chooseAnswering(dir, null);

        assertEquals(Map.of(), tree(dir));
        assertEquals(1, dialogs.size());
    }
}
