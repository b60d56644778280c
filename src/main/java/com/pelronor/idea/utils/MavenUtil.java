/*
 * Finds Maven's home and user settings through the IDE's Maven settings, fetches archetype
 * catalogs over HTTP, and runs mvn command lines in a working directory. getArchetypeVos reads a
 * listing page line by line and follows each link ending in archetype-catalog.xml. Each catalog is
 * parsed with XmlUtil.getDocument into ArchetypeVo objects, and each archetype is also recorded in
 * the MavenRepoArchetypeStateComponent state map. getMavenRepoAddressFromSettings passes the
 * effective settings path to XmlUtil.getRepoVo. Callers must substitute the placeholders in the
 * two command templates before passing a string to mavenCmdrExecute, and network and process
 * failures are logged rather than thrown.
 */
package com.pelronor.idea.utils;

import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.vfs.VirtualFile;
import com.pelronor.idea.entitys.ArchetypeVo;
import com.pelronor.idea.entitys.MavenRepoArchetypeStateComponent;
import com.pelronor.idea.entitys.RepoVo;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.http.HttpEntity;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.idea.maven.project.MavenProjectsManager;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class MavenUtil {


    /**
     * Windows template: %MAVEN_HOME% and the ${...} tokens are literal text here, to be replaced
     * (for example with getEffectiveMavenHome() and getMavenEffectiveUserSettingsFile()) before
     * execution; groupId is fixed, and -DinteractiveMode=false lets archetype:generate run without
     * console input.
     */
    public static final String MVN_GENERATE_ARCHETYPE_ROOT = "%MAVEN_HOME%\\bin\\mvn.cmd archetype:generate " +
            " -s \"${usersettings.xml}\" -DgroupId=\"com.pelronor\" " +
            "-DartifactId=\"${artifactId}\" -Dversion=\"${version}\" " +
            "-DarchetypeGroupId=\"${archetype.groupId}\" -DarchetypeArtifactId=\"${archetype.artifactId}\" " +
            "-DarchetypeVersion=\"${archetype.version}\" " +
            "-DinteractiveMode=false";

    /**
     * Same arguments as the Windows template but with a forward-slash path to the mvn script;
     * mavenCmdrExecute runs this form through /bin/sh -c on systems whose name does not start with
     * "win".
     */
    public static final String MVN_GENERATE_ARCHETYPE_ROOT_LINUX = "%MAVEN_HOME%/bin/mvn archetype:generate " +
            " -s \"${usersettings.xml}\" -DgroupId=\"com.pelronor\" " +
            "-DartifactId=\"${artifactId}\" -Dversion=\"${version}\" " +
            "-DarchetypeGroupId=\"${archetype.groupId}\" -DarchetypeArtifactId=\"${archetype.artifactId}\" " +
            "-DarchetypeVersion=\"${archetype.version}\" " +
            "-DinteractiveMode=false";

    private static final Logger LOG = Logger.getInstance(MavenUtil.class);


    /**
     * Resolves the settings.xml the IDE uses for the default project; throws RuntimeException when
     * none is configured, so callers such as getMavenRepoAddressFromSettings see that exception
     * rather than a null path.
     */
    public static String getMavenEffectiveUserSettingsFile() {
        MavenProjectsManager mavenProjectsManager = getMavenProjectsManager();
        VirtualFile effectiveUserSettingsFile = mavenProjectsManager.getGeneralSettings().getEffectiveUserSettingsFile();
        if (effectiveUserSettingsFile == null) {
            throw new RuntimeException("未找到Maven可用的配置文件，请在Settings->Build->Build Tools->Maven进行配置(User Settings File & Local repository)");
        }
        return effectiveUserSettingsFile.getPath();
    }

    /**
     *
     * 获取Maven路径
     *
     */
    public static String getEffectiveMavenHome() {
        // The home comes from the default project's general Maven settings, so it reflects
        // IDE-wide configuration; a null home throws the same RuntimeException as the settings
        // lookup.
        MavenProjectsManager mavenProjectsManager = getMavenProjectsManager();
        File effectiveMavenHome = mavenProjectsManager.getGeneralSettings().getEffectiveMavenHome();
        if (effectiveMavenHome == null) {
            throw new RuntimeException("未找到Maven可用的配置文件，请在Settings->Build->Build Tools->Maven进行配置(User Settings File & Local repository)");
        }
        return effectiveMavenHome.getPath();
    }

    @NotNull
    private static MavenProjectsManager getMavenProjectsManager() {
        // The default project's component is used, so these lookups need no open project.
        return ProjectManager.getInstance().getDefaultProject().getComponent(MavenProjectsManager.class);
    }

    /**
     * 读取settings
     */
    public static List<RepoVo> getMavenRepoAddressFromSettings() {

        // Throws if no settings file is configured; XmlUtil.getRepoVo returns null when the file
        // cannot be parsed, so callers must handle null as well as an empty list.
        String userSettingsFile = getMavenEffectiveUserSettingsFile();
        Path settingsFilePath = Paths.get(userSettingsFile);
        return XmlUtil.getRepoVo(settingsFilePath);

    }

    /**
     * 获取archetype-catalog.xml，构建ArchetypeVo列表
     */
    @NotNull
    public static List<ArchetypeVo> getArchetypeVos(String archetypeUrl) {
        List<ArchetypeVo> voList = new ArrayList<>();
        // A new client per call, closed when the try-with-resources block below ends.
        CloseableHttpClient client = HttpClients.custom().build();
        HttpGet httpGet = new HttpGet(archetypeUrl);
        String line;
        CloseableHttpResponse httpResponse;

        try (client) {
            httpResponse = client.execute(httpGet);
            InputStream inputStream = httpResponse.getEntity().getContent();

            BufferedReader br = new BufferedReader(new InputStreamReader(inputStream));
            // The URL is treated as an HTML listing; each line is scanned as plain text, not
            // parsed as HTML.
            while ((line = br.readLine()) != null) {

                // archetype-catalog.xml
                if (line.contains("<a href=\"http:") && line.contains("archetype-catalog.xml</a>")) {
                    // Takes the text between the first two double quotes: a line `<a
                    // href="U">…archetype-catalog.xml</a>` splits into ["<a href=", "U", ">…"], so
                    // index 1 is U; only lines with an http: link match.
                    String catalogUrl = line.split("\"")[1];

                    // 截取archetype-catalog.xml，以archetype为单位
                    List<ArchetypeVo> archetypeVos = getArchetypeXmlAsList(catalogUrl);
                    // Results from every matching catalog are appended in listing order;
                    // duplicates across catalogs are kept.
                    voList.addAll(archetypeVos);
                }

            }
        } catch (IOException e) {
            // An I/O failure on the listing stops the scan, but catalogs already read stay in
            // voList, so the caller gets a partial list.
            LOG.error(e);
        }
        return voList;
    }

    /**
     * 网络请求archetype-catalog.xml，返回ArchetypeVo的集合
     */
    @NotNull
    private static List<ArchetypeVo> getArchetypeXmlAsList(String catalogUrl) {
        List<ArchetypeVo> voList = new ArrayList<>();

        CloseableHttpResponse httpResponse;
        InputStream inputStream = null;
        HttpEntity httpEntity;
        CloseableHttpClient client = HttpClients.custom().build();

        HttpGet httpGet = new HttpGet(catalogUrl);
        try (client) {
            httpResponse = client.execute(httpGet);
            httpEntity = httpResponse.getEntity();
            inputStream = httpEntity.getContent();
            // The whole catalog is parsed before the client is closed at the end of the try block;
            // a parse failure leaves voList empty because fillVoList returns early on a null
            // document.
            fillVoList(voList, inputStream);
        } catch (IOException e) {
            LOG.error(e);
        }
        return voList;
    }

    /**
     * 将Archetype 信息打包成实体，用于填充List<ArchetypeVo>
     * 同时填充MavenRepoArchetypeStateComponent，用于缓存
     */
    private static void fillVoList(List<ArchetypeVo> voList, InputStream inputStream) {
        // XmlUtil.getDocument logs malformed XML and returns null, so nothing is added in that
        // case.
        Document document = XmlUtil.getDocument(inputStream);
        if (document == null) {
            return;
        }

        // Matches archetype elements at any depth in the catalog.
        NodeList archetypeNodeList = document.getElementsByTagName("archetype");
        for (int i = 0; i < archetypeNodeList.getLength(); i++) {
            Element archetype = (Element) archetypeNodeList.item(i);
            // A missing child yields null from getChildText, so a vo may hold null fields.
            String groupId = getChildText(archetype, "groupId");
            String artifactId = getChildText(archetype, "artifactId");
            String version = getChildText(archetype, "version");
            String repository = getChildText(archetype, "repository");
            ArchetypeVo vo = new ArchetypeVo();
            vo.setGroupId(groupId);
            vo.setArchetypeId(artifactId);
            vo.setVersion(version);
            vo.setRepository(repository);
            voList.add(vo);

            // The state is fetched on each iteration; when it is null the archetype still goes
            // into voList but is not cached.
            MavenRepoArchetypeStateComponent.State state = MavenRepoArchetypeStateComponent
                    .getInstance().getState();

            MavenRepoArchetypeStateComponent.State.ArchtypeInfo archetypeInfo = new MavenRepoArchetypeStateComponent.State.ArchtypeInfo(
                    groupId, artifactId, version, repository);
            if (state != null) {
                // Keyed by archetypeInfo.toString(), so an entry whose text equals an earlier key
                // replaces it.
                state.getTaMavenArchtypes().put(archetypeInfo.toString(), archetypeInfo);
            }

        }
    }

    /**
     * archetype下某个元素的文本，缺少该元素时为null
     */
    private static String getChildText(Element archetype, String tagName) {
        // Takes the first matching descendant in document order, not only direct children.
        Node node = archetype.getElementsByTagName(tagName).item(0);
        return node == null ? null : node.getTextContent();
    }

    private static void saveLocal(String path, String fileName, InputStream inputStream) {
        // The base directory is path with "/" + fileName removed, e.g. path "a/b/c.xml" and
        // fileName "c.xml" give "a/b"; a backslash-separated path keeps the file name.
        Path baseDir = Paths.get(path.replace("/" + fileName, ""));
        Path archetypeFilePath = Paths.get(path);

        if (!Files.exists(baseDir)) {
            try {
                Files.createDirectories(baseDir);
            } catch (IOException e) {
                // A failed directory creation is only logged; the writer below then fails and logs
                // again.
                LOG.error(e);
            }
        }
        try {
            if (!Files.exists(archetypeFilePath)) {
                Files.createFile(archetypeFilePath);
            }
        } catch (IOException e) {
            LOG.error(path + "：创建文件失败。");
        }

        // newBufferedWriter truncates an existing file, so its content is replaced; each line is
        // rewritten ending in "\n" whatever the source line endings were.
        try (BufferedWriter bw = Files.newBufferedWriter(archetypeFilePath);
             BufferedReader br = new BufferedReader(new InputStreamReader(inputStream))) {
            String line;
            while ((line = br.readLine()) != null) {
                bw.write(line);
                bw.write("\n");
            }
            bw.flush();
        } catch (IOException e) {
            LOG.error(e);
        }
    }

    /**
     * 执行mvn命令
     */
    public static void mavenCmdrExecute(String cmdr, Path workPath) {
        Runtime runtime = Runtime.getRuntime();
        try {
            String os = System.getProperty("os.name");
            Process exec;
            // On Windows the string goes to Runtime.exec(String, ...), which tokenizes it on
            // whitespace; elsewhere it is handed whole to /bin/sh -c, so the shell parses quotes.
            if (os.toLowerCase().startsWith("win")) {
                exec = runtime.exec(cmdr, null, workPath.toFile());
            } else {
                String[] cmd = new String[] {"/bin/sh", "-c", cmdr};
                exec = runtime.exec(cmd, null, workPath.toFile());
            }

            LOG.info("command line:" + cmdr);
            LOG.info("working directory:" + workPath);
            // 标准错误输出在另一线程读取，两个管道都不会写满而阻塞Maven
            BufferedReader errReader = new BufferedReader(new InputStreamReader(exec.getErrorStream()));
            StringBuilder stdErrOut = new StringBuilder();
            // The reader thread fills stdErrOut until the error stream ends.
            Thread stdErrThread = new Thread(() -> errReader.lines().forEach(line -> stdErrOut.append(line).append("\n")));
            stdErrThread.start();
            BufferedReader br = new BufferedReader(new InputStreamReader(exec.getInputStream()));

            String inline;
            StringBuilder mavenOutput = new StringBuilder();
            // Reading stdout to end of stream blocks until Maven closes the stream, normally at
            // process exit.
            while (null != (inline = br.readLine())) {
                mavenOutput.append(inline).append("\n");
            }
            // join makes stdErrOut complete and visible to this thread before it is logged.
            stdErrThread.join();
            // Waits at most 100 seconds; the result is not checked, and destroy() below then stops
            // a process that is still running.
            exec.waitFor(100, TimeUnit.SECONDS);
            LOG.info("Standard Error Output:" + stdErrOut);
            LOG.info("Maven Output:" + mavenOutput);
            exec.destroy();
            br.close();
        } catch (IOException | InterruptedException e) {
            // Launch, read and interruption errors are logged and the method returns normally, so
            // callers get no failure signal.
            LOG.error(e);
        }
    }
}
