// Stand-in for IntelliJ IDEA (not the real IDE): only what the plug-in and the launcher call.
package com.intellij.database.dataSource;

import com.intellij.database.model.DasDataSource;

public class LocalDataSource implements DasDataSource {
    private final String name;
    private final String url;

    public LocalDataSource(String name, String url) {
        this.name = name;
        this.url = url;
    }

    @Override
    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
