// Part of the stand-in IDE (not the real IDE): the launcher's "toolwindow" command.
package standin;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.impl.EditorImpl;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.fileEditor.impl.text.TextEditorImpl;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.wm.ToolWindowFactory;
import java.awt.BorderLayout;
import java.awt.EventQueue;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.nio.file.Path;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import javax.swing.Icon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

/**
 * {@code toolwindow PROJECT_DIR [FILE]}: one window with the registered tool window beside an editor (on FILE,
 * or on an empty document), on that project; returns when the window is closed.
 */
public class ToolWindowCommand {
    static int run(Plugin plugin, String[] args) throws Exception {
        if (args.length < 1) {
            System.err.println("usage: toolwindow PROJECT_DIR [FILE]");
            return 2;
        }
        Project project = new Project(Path.of(args[0]));
        // Only the first toolWindow registration is shown, where IntelliJ registers every one.
        Map<String, String> registration = plugin.extensions("toolWindow").get(0);
        ToolWindowFactory factory = plugin.newInstance(registration.get("factoryClass"), ToolWindowFactory.class);
        String iconRef = registration.get("icon");
        int dot = iconRef.lastIndexOf('.');
        // The icon attribute is read only as a class name and a static field after the last dot;
        // IntelliJ also accepts a path to an image resource.
        Icon icon = (Icon) plugin.loadClass(iconRef.substring(0, dot)).getField(iconRef.substring(dot + 1)).get(null);

        FileEditorManager editors = FileEditorManager.getInstance(project);
        if (args.length > 1) {
            VirtualFile file = LocalFileSystem.getInstance().findFileByNioFile(Path.of(args[1]).toAbsolutePath());
            if (file == null) {
                System.err.println("no such file: " + args[1]);
                return 2;
            }
            editors.openFile(file, true);
        } else {
            editors.setSelectedEditor(new TextEditorImpl(new EditorImpl(project, new Document("")), null));
        }

        CountDownLatch closed = new CountDownLatch(1);
        EventQueue.invokeAndWait(() -> {
            StandinToolWindow toolWindow = new StandinToolWindow();
            factory.createToolWindowContent(project, toolWindow);
            JPanel side = new JPanel(new BorderLayout());
            side.add(new JLabel(registration.get("id"), icon, JLabel.LEFT), BorderLayout.NORTH);
            side.add(toolWindow.getContainer(), BorderLayout.CENTER);
            JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, editors.getComponent(), side);
            split.setResizeWeight(0.5);
            JFrame frame = new JFrame(project.getName() + " - " + registration.get("id"));
            frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
            frame.addWindowListener(new WindowAdapter() {
                @Override
                public void windowClosed(WindowEvent e) {
                    closed.countDown();
                }
            });
            frame.add(split);
            frame.setSize(1200, 800);
            frame.setVisible(true);
            split.setDividerLocation(0.5);
        });
        System.out.println("toolwindow " + registration.get("id") + " on " + project.getBasePath());
        closed.await();
        return 0;
    }
}
