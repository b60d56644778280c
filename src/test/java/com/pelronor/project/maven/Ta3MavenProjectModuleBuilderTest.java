/*
 * Drives the plug-in's Maven module builder end to end, using the first builder that Plugin.load()
 * registers under moduleBuilder. setUp serves an archetype catalog with four versions from a local
 * HTTP server and points the idea.maven.user.settings property at a settings file whose mirror is
 * that server. It also records message dialogs by title instead of leaving them to Messages. Most
 * tests show the wizard's first step, wait until its combo boxes and module check boxes are
 * filled, then pick an archetype and modules and create a project, checking the generated pom.xml
 * and spring-mvc.xml. The builder, the server, the dialog list and the settings property are
 * shared static state, so a test that changes the settings must restore them.
 */
package com.pelronor.project.maven;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.intellij.ide.util.projectWizard.ModuleBuilder;
import com.intellij.ide.util.projectWizard.WizardContext;
import com.intellij.openapi.ui.ComboBox;
import com.intellij.openapi.ui.Messages;
import com.intellij.ui.components.JBCheckBox;
import com.pelronor.idea.entitys.ModuleVo;
import com.pelronor.idea.utils.JDomUtils;
import com.pelronor.idea.utils.MavenUtil;
import java.awt.Component;
import java.awt.Container;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.stream.Collectors;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.xml.parsers.DocumentBuilderFactory;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import standin.ArchetypeRepoServer;
import standin.Plugin;

public class Ta3MavenProjectModuleBuilderTest {
    /**
     * The two arrays pair up by index: version i is expected to list the modules of
     * MODULE_FILES[i], and 4.1.0 and 4.2.0 share modules410.xml. The catalog lists the versions in
     * this order, so index 2 of the archetype combo is 4.1.0-RELEASE.
     */
    private static final String[] VERSIONS = {"4.0.1-SNAPSHOT", "4.0.2-RELEASE", "4.1.0-RELEASE", "4.2.0-RELEASE"};
    private static final String[] MODULE_FILES = {"/modules401.xml", "/modules402.xml", "/modules410.xml", "/modules410.xml"};

    /**
     * One folder serves the whole class: the repository, every settings file and the generated
     * project live in it until all tests finish.
     */
    @ClassRule
    public static final TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Titles of recorded dialogs. The list allows concurrent use because the step loads in the
     * background and may raise a dialog while await polls.
     */
    private static final List<String> dialogs = new CopyOnWriteArrayList<>();
    private static ArchetypeRepoServer server;
    private static ModuleBuilder builder;

    @BeforeClass
    public static void setUp() throws Exception {
        builder = Plugin.load().instances("moduleBuilder", "builderClass", ModuleBuilder.class).get(0);
        Path repo = tmp.newFolder("repo").toPath();
        // The server is started on port 0, and the tests read its real address back through url().
        server = ArchetypeRepoServer.start(repo, 0);
        // Each version becomes one archetype entry whose repository is this server's URL.
        StringBuilder catalog = new StringBuilder("<archetype-catalog><archetypes>");
        for (String version : VERSIONS) {
            catalog.append("<archetype><groupId>com.pelronor.archetypes</groupId><artifactId>ta3-cloud-archetype</artifactId><version>")
                    .append(version).append("</version><repository>").append(server.url()).append("</repository></archetype>");
        }
        Files.writeString(repo.resolve("archetype-catalog.xml"), catalog + "</archetypes></archetype-catalog>");
        useSettings(server.url());
        // Each dialog shown through Messages is recorded by its title, and null is handed back as
        // the answer.
        Messages.setTestDialog((title, message) -> {
            dialogs.add(title);
            return null;
        });
        // createProject generates from the 4.1.0-RELEASE archetype jar in the local Maven
        // repository. If that jar is absent, the archetype project is installed once with a quiet
        // batch mvn run, which must exit with 0.
        Path jar = Paths.get(System.getProperty("user.home"), ".m2/repository/com/pelronor/archetypes/ta3-cloud-archetype/4.1.0-RELEASE/ta3-cloud-archetype-4.1.0-RELEASE.jar");
        if (!Files.exists(jar)) {
            Process install = new ProcessBuilder(MavenUtil.getEffectiveMavenHome() + "/bin/mvn", "-q", "-B", "-f",
                    "../stubs/maven/archetypes/ta3-cloud-archetype/pom.xml", "install").inheritIO().start();
            assertEquals(0, install.waitFor());
        }
    }

    @AfterClass
    public static void tearDown() {
        server.stop();
        Messages.setTestDialog(null);
        // Removing the property keeps the temporary settings file from leaking into later test
        // classes in the same JVM.
        System.clearProperty("idea.maven.user.settings");
    }

    @Test
    public void createsTheProjectWithTheChosenModules() throws Exception {
        // For each item event from the step's combo boxes, records whether it ran on the Swing
        // event dispatch thread.
        List<Boolean> onEventThread = new CopyOnWriteArrayList<>();
        // The listeners are added before the component is shown and loading starts, so the events
        // from the first fill are caught too.
        Ta3MavenProjectModuleWizardStepOne step = showLoadedStep(shown -> find(shown.getComponent(), ComboBox.class)
                .forEach(combo -> combo.addItemListener(e -> onEventThread.add(SwingUtilities.isEventDispatchThread()))));
        // At least one event must have arrived, and none of them off the event thread.
        assertTrue("changed off the event thread", !onEventThread.isEmpty() && !onEventThread.contains(false));
        List<ComboBox> combos = find(step.getComponent(), ComboBox.class);
        // Combo 0 holds the repositories, and its selection must be the server URL from the
        // settings. Combo 1 holds the archetypes, each shown as groupId:artifactId:version.
        assertEquals(server.url(), combos.get(0).getSelectedItem().toString());
        combos.get(1).setSelectedIndex(2);
        assertEquals("com.pelronor.archetypes:ta3-cloud-archetype:4.1.0-RELEASE", combos.get(1).getSelectedItem().toString());
        // The two required modules must be checked and disabled. For every other box,
        // checked-and-disabled together fails the assertion. Two optional modules are then ticked.
        for (JBCheckBox box : find(step.getModulesPanel(), JBCheckBox.class)) {
            boolean required = box.getText().equals("核心模块") || box.getText().equals("系统管理模块");
            assertEquals(box.getText(), required, box.isSelected() && !box.isEnabled());
            if (box.getText().equals("组件Demo") || box.getText().equals("控制器限流模块")) box.setSelected(true);
        }

        // A folder above the project has the project's name.
        Path parent = tmp.newFolder("demo", "projects").toPath();
        // The name is demo and the path is parent/demo, so the generated project sits in
        // demo/projects/demo.
        builder.createProject("demo", parent + "/demo");

        Path project = parent.resolve("demo");
        // Collects each dependency's artifactId, followed by " -" and the artifactId of its first
        // exclusion when it has one. For example, ta3-limiter with a guava exclusion gives
        // "ta3-limiter -guava".
        NodeList dependencies = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(project.resolve("pom.xml").toFile()).getElementsByTagName("dependency");
        List<String> artifacts = new ArrayList<>();
        for (int i = 0; i < dependencies.getLength(); i++) {
            Element dependency = (Element) dependencies.item(i);
            NodeList excluded = dependency.getElementsByTagName("exclusion");
            artifacts.add(text(dependency, "artifactId") + (excluded.getLength() > 0 ? " -" + text((Element) excluded.item(0), "artifactId") : ""));
        }
        // Exactly these four are expected, in this order: the two required modules first, then the
        // two ticked ones.
        assertEquals(List.of("ta3-core", "ta3-sysmg", "ta3-demo", "ta3-limiter -guava"), artifacts);
        // The generated spring-mvc.xml must contain LimitSubmitInterceptor and must not contain
        // SyncRequestXssInteceptor.
        String springMvc = Files.readString(project.resolve("src/main/resources/spring/spring-mvc.xml"));
        assertTrue(springMvc.contains("LimitSubmitInterceptor"));
        assertFalse(springMvc.contains("SyncRequestXssInteceptor"));
    }

    @Test
    public void eachArchetypeVersionShowsItsModuleFile() {
        Ta3MavenProjectModuleWizardStepOne step = showLoadedStep(shown -> { });
        ComboBox archetypes = find(step.getComponent(), ComboBox.class).get(1);
        // The loop goes downward from the last index, and the loaded step starts on the first
        // version's modules. So every setSelectedIndex call is a real change, ending with a switch
        // from index 1 back to 0.
        for (int i = VERSIONS.length - 1; i >= 0; i--) {
            archetypes.setSelectedIndex(i);
            // The check-box labels must equal the module names of the paired file, in order; the
            // version is the failure message.
            assertEquals(VERSIONS[i], JDomUtils.xml2Bean(MODULE_FILES[i]).stream().map(ModuleVo::getModuleName).collect(Collectors.toList()),
                    find(step.getModulesPanel(), JBCheckBox.class).stream().map(JBCheckBox::getText).collect(Collectors.toList()));
        }
    }

    @Test
    public void aStoppedRepositoryIsReportedAsArchetypeLoadFailure() throws Exception {
        // Starting and then stopping a server yields a URL where nothing listens, so every request
        // to it fails.
        ArchetypeRepoServer stopped = ArchetypeRepoServer.start(tmp.newFolder().toPath(), 0);
        stopped.stop();
        useSettings(stopped.url());
        try {
            dialogs.clear();
            // Only shows the step without waiting for loading, because loading never fills the
            // combos here; the recorded failure title is the signal instead.
            show(shown -> { });
            await(() -> dialogs.contains("骨架文件加载失败"));
        } finally {
            // Restores the working settings even when the test fails, because every later step
            // load reads the shared property.
            useSettings(server.url());
        }
    }

    @Test
    public void catalogsAreReadArchetypeByArchetypeAndOneThatFailsIsSkipped() throws Exception {
        Path folder = tmp.newFolder().toPath();
        // Two servers serve the same folder, and stopping the second leaves a dead URL beside a
        // live one.
        ArchetypeRepoServer other = ArchetypeRepoServer.start(folder, 0);
        ArchetypeRepoServer stopped = ArchetypeRepoServer.start(folder, 0);
        stopped.stop();
        try {
            Files.writeString(folder.resolve("archetype-catalog.xml"), "<archetype-catalog><archetypes>"
                    + "<archetype><groupId>g1</groupId><artifactId>a1</artifactId><version>1</version></archetype>"
                    + "<archetype><groupId>g2</groupId><artifactId>a2</artifactId><version>2</version><repository>r2</repository></archetype>"
                    + "</archetypes></archetype-catalog>");
            // The page links three catalogs in this order: the dead server, a missing subfolder on
            // the live server, and the real catalog.
            Files.writeString(folder.resolve("index.html"), String.join("\n", link(stopped.url()), link(other.url() + "/missing"), link(other.url())));
            List<String> found = MavenUtil.getArchetypeVos(other.url() + "/index.html").stream()
                    .map(vo -> vo.getGroupId() + ":" + vo.getArchetypeId() + ":" + vo.getVersion() + ":" + vo.getRepository()).collect(Collectors.toList());
            // Both failing links must be skipped without an error, and the real catalog's two
            // archetypes must come back once each. The first archetype has no repository, so its
            // null prints as "null".
            assertEquals(List.of("g1:a1:1:null", "g2:a2:2:r2"), found);
        } finally {
            other.stop();
        }
    }

    /**
     * Each seq writes 588,895 bytes, first to stderr and then to stdout, far more than common 64
     * KB pipe buffers. If the streams were not drained while the process runs, it would block, and
     * the 20-second timeout would fail the test.
     */
    @Test(timeout = 20_000)
    public void mavenOutputBeyondThePipeBuffersDoesNotBlock() throws Exception {
        MavenUtil.mavenCmdrExecute("seq 100000 >&2; seq 100000", tmp.newFolder().toPath());
    }

    private static String link(String folderUrl) {
        // Builds an anchor like those on a directory listing, pointing at archetype-catalog.xml in
        // the given folder URL.
        return "<a href=\"" + folderUrl + "/archetype-catalog.xml\">archetype-catalog.xml</a>";
    }

    private static void useSettings(String url) throws Exception {
        // newFile() without a name gives a fresh unique file on each call, so repeated calls never
        // overwrite an earlier settings file.
        Path settings = tmp.newFile().toPath();
        Files.writeString(settings, "<settings><servers><server><id>yh-archetypes</id><username>dev</username><password>dev</password></server></servers>"
                + "<mirrors><mirror><id>yh-archetypes</id><mirrorOf>yh-archetypes</mirrorOf><url>" + url + "</url></mirror></mirrors></settings>");
        // The property is global to the JVM, so it governs every step loaded afterwards until it
        // is set again or cleared.
        System.setProperty("idea.maven.user.settings", settings.toString());
    }

    /** The wizard turns to the step's card: the component is shown, so it loads the servers. */
    private static Ta3MavenProjectModuleWizardStepOne show(Consumer<Ta3MavenProjectModuleWizardStepOne> beforeShown) {
        Ta3MavenProjectModuleWizardStepOne step = (Ta3MavenProjectModuleWizardStepOne) builder.getCustomOptionsStep(new WizardContext(null), () -> { });
        // Runs before the component becomes visible, so anything the callback attaches sees the
        // whole load.
        beforeShown.accept(step);
        JComponent component = step.getComponent();
        // Components are visible by default, and setVisible(true) on a visible component changes
        // nothing. Hiding it first makes the second call a real show, which starts the step's
        // loading.
        component.setVisible(false);
        component.setVisible(true);
        return step;
    }

    private static Ta3MavenProjectModuleWizardStepOne showLoadedStep(Consumer<Ta3MavenProjectModuleWizardStepOne> beforeShown) {
        Ta3MavenProjectModuleWizardStepOne step = show(beforeShown);
        // Ready means the archetype combo has one item per version and the panel has one check box
        // per module of the first version's file.
        await(() -> find(step.getComponent(), ComboBox.class).get(1).getItemCount() == VERSIONS.length
                && find(step.getModulesPanel(), JBCheckBox.class).size() == JDomUtils.xml2Bean(MODULE_FILES[0]).size());
        return step;
    }

    /** Waits until the condition has held for half a second: the step loads the archetypes twice. */
    private static void await(BooleanSupplier condition) {
        // Polls every 100 ms until the condition has held five times in a row; any false resets
        // the count. For example, true, true, false, then five trues exits after eight polls,
        // about 0.8 s. The deadline is checked before each poll, so a condition that never settles
        // fails with "timed out" after 20 s.
        long deadline = System.currentTimeMillis() + 20_000;
        int held = 0;
        while (held < 5) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            held = condition.getAsBoolean() ? held + 1 : 0;
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                // An interrupt fails the test instead of cutting the wait short.
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Depth-first in component order, so get(0) and get(1) in the tests follow layout order. A
     * matching component's own children are not searched.
     */
    private static <T> List<T> find(Container container, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Component child : container.getComponents()) {
            if (type.isInstance(child)) found.add(type.cast(child));
            else if (child instanceof Container) found.addAll(find((Container) child, type));
        }
        return found;
    }

    private static String text(Element parent, String tag) {
        // item(0) is null when the tag is absent, so a missing tag ends in a NullPointerException
        // rather than an empty string.
        return parent.getElementsByTagName(tag).item(0).getTextContent();
    }
}
