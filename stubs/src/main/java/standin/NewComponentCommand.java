// Part of the stand-in IDE (not the real IDE): the launcher's `new-component DIR`.
package standin;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.newvfs.impl.VirtualDirectoryImpl;
import java.awt.EventQueue;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/** Chooses the plug-in's item of the New menu on a directory, then lists the files it created there. */
public class NewComponentCommand {
    static int run(Plugin plugin, String[] args) throws Exception {
        if (args.length != 1 || !Files.isDirectory(Path.of(args[0]))) {
            System.err.println("usage: new-component DIR (an existing directory)");
            return 2;
        }
        Path dir = Path.of(args[0]).toAbsolutePath().normalize();
        Set<Path> before = files(dir);
        choose(plugin, dir);
        Set<Path> created = files(dir);
        created.removeAll(before);
        if (created.isEmpty()) System.out.println("nothing created in " + dir);
        created.forEach(p -> System.out.println("created " + dir.relativize(p)));
        return 0;
    }

    /** Creates the action that plugin.xml adds to the New menu and performs it on the Swing event thread, as the IDE does. */
    public static void choose(Plugin plugin, Path dir) throws Exception {
        Map<String, String> entry = plugin.actions().stream().filter(a -> "NewGroup".equals(a.get("group-id")))
                .findFirst().orElseThrow(() -> new IllegalStateException("plugin.xml adds no action to NewGroup"));
        AnAction action = plugin.newInstance(entry.get("class"), AnAction.class);
        Project project = new Project(dir);
        VirtualDirectoryImpl chosen = new VirtualDirectoryImpl(dir);
        // Only the chosen directory and the project answer here; every other data key gives null,
        // where the IDE supplies many more.
        DataContext context = id -> "virtualFile".equals(id) ? chosen : "project".equals(id) ? project : null;
        EventQueue.invokeAndWait(() -> action.actionPerformed(new AnActionEvent(project, context)));
    }

    private static Set<Path> files(Path dir) throws IOException {
        try (Stream<Path> walk = Files.walk(dir)) {
            return walk.filter(Files::isRegularFile).collect(Collectors.toCollection(TreeSet::new));
        }
    }
}
