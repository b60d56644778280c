// Stand-in for IntelliJ IDEA (not the real IDE): only what the plug-in and the launcher call.
package com.intellij.openapi.vfs;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;

/** A file or folder of the local file system. */
public class VirtualFile {
    protected final Path path;

    public VirtualFile(Path path) {
        this.path = path.toAbsolutePath().normalize();
    }

    public String getPath() {
        return path.toString().replace('\\', '/');
    }

    public String getName() {
        return path.getFileName() == null ? "" : path.getFileName().toString();
    }

    public String getUrl() {
        return "file://" + getPath();
    }

    public boolean isDirectory() {
        return Files.isDirectory(path);
    }

    public boolean exists() {
        return Files.exists(path);
    }

    public Path toNioPath() {
        return path;
    }

    public InputStream getInputStream() throws IOException {
        return Files.newInputStream(path);
    }

    /**
     * Decodes the bytes as UTF-8 and throws on malformed input in this stub, unlike IntelliJ,
     * which decodes with the file's own charset.
     */
    public String contentsToString() throws IOException {
        return Files.readString(path);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof VirtualFile && ((VirtualFile) o).path.equals(path);
    }

    @Override
    public int hashCode() {
        return path.hashCode();
    }

    @Override
    public String toString() {
        return getUrl();
    }
}
