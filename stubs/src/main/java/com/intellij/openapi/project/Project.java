// Stand-in for IntelliJ IDEA (not the real IDE): only what the plug-in and the launcher call.
package com.intellij.openapi.project;

import java.nio.file.Path;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

/** A project is a directory on disk. */
public class Project {
    private final Path baseDir;
    private final Map<Class<?>, Object> components = new ConcurrentHashMap<>();

    public Project(Path baseDir) {
        this.baseDir = baseDir == null ? null : baseDir.toAbsolutePath().normalize();
    }

    public String getBasePath() {
        return baseDir == null ? null : baseDir.toString().replace('\\', '/');
    }

    public String getName() {
        return baseDir == null || baseDir.getFileName() == null ? "Default" : baseDir.getFileName().toString();
    }

    public boolean isDefault() {
        return baseDir == null;
    }

    /** Project-level components and services, created on first use. */
    @SuppressWarnings("unchecked")
    public <T> T getComponent(Class<T> type) {
        return (T) components.computeIfAbsent(type, k -> com.intellij.openapi.components.ServiceManager.create(k, this));
    }

    @SuppressWarnings("unchecked")
    public <T> T getService(Class<T> type, Function<Project, T> factory) {
        return (T) components.computeIfAbsent(type, k -> factory.apply(this));
    }
}
