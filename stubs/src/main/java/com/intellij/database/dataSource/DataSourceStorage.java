// Stand-in for IntelliJ IDEA (not the real IDE): only what the plug-in and the launcher call.
package com.intellij.database.dataSource;

import com.intellij.openapi.project.Project;
import java.util.ArrayList;
import java.util.List;

/** The project's data sources, from {@code <project>/.idea/dataSources.xml}. */
public class DataSourceStorage {
    private final List<LocalDataSource> dataSources = new ArrayList<>();

    public DataSourceStorage(Project project) {
    }

    public static DataSourceStorage getProjectStorage(Project project) {
        return project.getComponent(DataSourceStorage.class);
    }

    public List<LocalDataSource> getDataSources() {
        return dataSources;
    }
}
