// Part of the stand-in IDE (not the real IDE): the New Project wizard with the registered module builder.
package standin;

import com.intellij.ide.util.projectWizard.ModuleBuilder;
import com.intellij.ide.util.projectWizard.ModuleNameLocationSettings;
import com.intellij.ide.util.projectWizard.ModuleWizardStep;
import com.intellij.ide.util.projectWizard.SettingsStep;
import com.intellij.ide.util.projectWizard.WizardContext;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.vfs.VirtualFile;
import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.EventQueue;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Stream;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.WindowConstants;
import org.jetbrains.idea.maven.project.MavenGeneralSettings;
import org.jetbrains.idea.maven.project.MavenProjectsManager;

/**
 * {@code new-project [--settings FILE] [PARENT_DIR]}: the builder's options step in a window, as the
 * wizard's next card; Finish lets the builder modify the settings step, then creates the project
 * PARENT_DIR/NAME (NAME as the settings step then holds it) and prints what was created.
 */
public class NewProjectCommand {
    static int run(Plugin plugin, String[] args) throws Exception {
        Path parent = Paths.get("");
        for (int i = 0; i < args.length; i++) {
            if (args[i].equals("--settings")) {
                System.setProperty(MavenGeneralSettings.USER_SETTINGS_PROPERTY, Paths.get(args[++i]).toAbsolutePath().toString());
            } else {
                parent = Paths.get(args[i]);
            }
        }
        Path parentDir = parent.toAbsolutePath().normalize();
        ModuleBuilder builder = plugin.instances("moduleBuilder", "builderClass", ModuleBuilder.class).get(0);
        CompletableFuture<Project> created = new CompletableFuture<>();
        Disposable wizard = () -> { };
        EventQueue.invokeAndWait(() -> {
            WizardContext context = new WizardContext(null);
            ModuleWizardStep step = builder.getCustomOptionsStep(context, wizard);
            JFrame frame = new JFrame("New Project: " + builder.getPresentableName());
            CardLayout cards = new CardLayout();
            JPanel steps = new JPanel(cards);
            // The project-type card stays an empty panel here, whereas IntelliJ's first wizard
            // step lists the project types to choose from, so only the builder's options card is
            // ever seen.
            steps.add(new JPanel(), "type");
            steps.add(step.getComponent(), "options");
            JButton finish = new JButton("Finish");
            finish.addActionListener(e -> {
                try {
                    Settings settings = new Settings(context);
                    builder.modifySettingsStep(settings);
                    String name = settings.getModuleName();
                    created.complete(builder.createProject(name, parentDir.resolve(name).toString().replace('\\', '/')));
                } catch (RuntimeException ex) {
                    created.completeExceptionally(ex);
                }
                frame.dispose();
            });
            frame.addWindowListener(new WindowAdapter() {
                @Override
                public void windowClosing(WindowEvent e) {
                    created.cancel(false);
                    frame.dispose();
                }
            });
            frame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
            frame.add(steps, BorderLayout.CENTER);
            frame.add(finish, BorderLayout.SOUTH);
            frame.setSize(720, 420);
            frame.setVisible(true);
            cards.show(steps, "options");
        });
        Project project;
        try {
            project = created.join();
        } catch (RuntimeException e) {
            System.out.println("cancelled or failed: " + e.getMessage());
            return 1;
        } finally {
            Disposer.dispose(wizard);
        }
        Path base = Paths.get(project.getBasePath());
        System.out.println("created project " + project.getName() + " in " + base);
        try (Stream<Path> files = Files.walk(base)) {
            files.filter(Files::isRegularFile).sorted().forEach(f -> System.out.println("  " + base.relativize(f)));
        }
        for (VirtualFile pom : MavenProjectsManager.getInstance(project).getProjectsFiles()) {
            System.out.println("maven project: " + pom.getPath());
        }
        return 0;
    }

    /** The wizard's settings step: holds the module name that the builder may set. */
    private static final class Settings implements SettingsStep, ModuleNameLocationSettings {
        private final WizardContext context;
        /**
         * The name starts empty and no field edits it, unlike IntelliJ's step where the user types
         * it; unless modifySettingsStep sets it, Finish passes an empty name and PARENT_DIR itself
         * as the project path.
         */
        private String moduleName = "";

        Settings(WizardContext context) {
            this.context = context;
        }

        @Override
        public String getModuleName() {
            return moduleName;
        }

        @Override
        public void setModuleName(String moduleName) {
            this.moduleName = moduleName;
        }

        @Override
        public WizardContext getContext() {
            return context;
        }

        /**
         * This and the next three add methods drop what the builder adds, where IntelliJ shows
         * those fields and panels in the settings step.
         */
        @Override
        public void addSettingsField(String label, JComponent field) {
        }

        @Override
        public void addSettingsComponent(JComponent component) {
        }

        @Override
        public void addExpertPanel(JComponent panel) {
        }

        @Override
        public void addExpertField(String label, JComponent field) {
        }

        @Override
        public JTextField getModuleNameField() {
            return null;
        }

        @Override
        public ModuleNameLocationSettings getModuleNameLocationSettings() {
            return this;
        }
    }
}
