// Stand-in for IntelliJ IDEA (not the real IDE): only what the plug-in and the launcher call.
package com.intellij.database.dataSource;

import com.intellij.openapi.project.Project;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/** The project's data sources, from {@code <project>/.idea/dataSources.xml}. */
public class DataSourceStorage {
    private final List<LocalDataSource> dataSources = new ArrayList<>();

    /**
     * Reads dataSources.xml once, at construction, so later edits are never seen, unlike the IDE's
     * live storage; a missing file leaves the list empty.
     */
    public DataSourceStorage(Project project) {
        Path file = Path.of(project.getBasePath(), ".idea", "dataSources.xml");
        if (!Files.isRegularFile(file)) return;
        try {
            NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file.toFile())
                    .getElementsByTagName("data-source");
            for (int i = 0; i < nodes.getLength(); i++) {
                Element source = (Element) nodes.item(i);
                NodeList urls = source.getElementsByTagName("jdbc-url");
                String url = urls.getLength() == 0 ? "" : urls.item(0).getTextContent().trim();
                dataSources.add(new LocalDataSource(source.getAttribute("name"),
                        url.replace("$PROJECT_DIR$", project.getBasePath())));
            }
        } catch (Exception e) {
            throw new IllegalStateException("Cannot read " + file, e);
        }
    }

    public static DataSourceStorage getProjectStorage(Project project) {
        return project.getComponent(DataSourceStorage.class);
    }

    public List<LocalDataSource> getDataSources() {
        return dataSources;
    }
}
