// Stand-in for IntelliJ IDEA (not the real IDE): only what the plug-in and the launcher call.
package com.intellij.ide.util;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.psi.PsiPackage;
import java.awt.Dimension;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JScrollPane;

/** A modal dialog listing the module's packages (folders under src/main/java) for choosing one. */
public class PackageChooserDialog extends DialogWrapper {
    private final Module module;
    private JList<String> packages;
    private PsiPackage selected;

    public PackageChooserDialog(String title, Module module) {
        super(true);
        this.module = module;
        setTitle(title);
        init();
    }

    @Override
    protected JComponent createCenterPanel() {
        // Only src/main/java beside the module file is walked, and every subfolder counts as a
        // package, unlike the IDE, which uses the module's source roots.
        Path sources = Path.of(module.getModuleFilePath()).resolveSibling("src/main/java");
        String[] names = new String[0];
        if (Files.isDirectory(sources)) {
            try (Stream<Path> dirs = Files.walk(sources)) {
                names = dirs.filter(d -> Files.isDirectory(d) && !d.equals(sources))
                        .map(d -> sources.relativize(d).toString().replace(java.io.File.separatorChar, '.'))
                        .sorted().toArray(String[]::new);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        packages = new JList<>(names);
        packages.setVisibleRowCount(12);
        JScrollPane pane = new JScrollPane(packages);
        pane.setPreferredSize(new Dimension(360, 240));
        return pane;
    }

    @Override
    protected void doOKAction() {
        String name = packages.getSelectedValue();
        if (name != null) selected = () -> name;
        super.doOKAction();
    }

    public PsiPackage getSelectedPackage() {
        return selected;
    }
}
