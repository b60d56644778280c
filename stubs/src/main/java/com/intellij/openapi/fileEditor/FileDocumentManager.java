// Stand-in for IntelliJ IDEA (not the real IDE): only what the plug-in and the launcher call.
package com.intellij.openapi.fileEditor;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.vfs.VirtualFile;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

/** Documents of open files: saving writes them to disk, reloading reads them again. */
public class FileDocumentManager {
    private static final FileDocumentManager INSTANCE = new FileDocumentManager();
    private final Map<VirtualFile, Document> documents = new LinkedHashMap<>();

    public static FileDocumentManager getInstance() {
        return INSTANCE;
    }

    public synchronized Document getDocument(VirtualFile file) {
        // Read failures throw here, whereas IntelliJ's getDocument returns null for binary files
        // and directories.
        return documents.computeIfAbsent(file, f -> {
            try {
                return new Document(f.contentsToString());
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
    }

    public synchronized void saveAllDocuments() {
        documents.forEach((file, document) -> {
            try {
                // Writes each document that differs from disk, edited or not, whereas IntelliJ
                // saves only modified ones.
                if (!file.exists() || !document.getText().equals(file.contentsToString())) {
                    Files.writeString(file.toNioPath(), document.getText());
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
    }

    public synchronized void reloadAll() {
        documents.forEach((file, document) -> {
            try {
                if (file.exists()) document.setText(file.contentsToString());
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
    }
}
