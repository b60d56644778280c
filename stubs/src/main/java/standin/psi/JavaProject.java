// Part of the stand-in IDE (not the real IDE): the project's parsed Java files, and the JDK by name.
package standin.psi;

import com.github.javaparser.ast.body.TypeDeclaration;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiClass;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class JavaProject {
    private final Project project;
    private final Map<Path, JavaFile> files = new LinkedHashMap<>();

    private JavaProject(Project project) {
        this.project = project;
    }

    public static JavaProject of(Project project) {
        return project.getService(JavaProject.class, JavaProject::new);
    }

    /** The file's PSI, parsed on first use. */
    public synchronized JavaFile file(Path path) {
        return files.computeIfAbsent(path.toAbsolutePath().normalize(), p -> {
            try {
                return new JavaFile(p, Files.readString(p), project);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
    }

    /** A class declared in a parsed file, or a class of java.lang or java.util. */
    public synchronized PsiClass findClass(String qualifiedName) {
        for (JavaFile file : files.values()) {
            for (TypeDeclaration<?> type : file.unit().findAll(TypeDeclaration.class)) {
                if (type.getFullyQualifiedName().orElse("").equals(qualifiedName)) return (PsiClass) file.wrap(type);
            }
        }
        // Other JDK classes and nested classes give null here, unlike the IDE, which finds any
        // class on the classpath.
        if (qualifiedName.matches("java\\.(lang|util)\\.[A-Z]\\w*")) {
            try {
                Class.forName(qualifiedName, false, ClassLoader.getPlatformClassLoader());
                return new JavaElements.JClass(qualifiedName, project);
            } catch (ClassNotFoundException e) {
                return null;
            }
        }
        return null;
    }

    /** A class named as written in {@code from}: by qualified name, else by simple name, this file first. */
    synchronized PsiClass resolve(String name, JavaFile from) {
        PsiClass found = findClass(name);
        if (found != null) return found;
        String simple = name.substring(name.lastIndexOf('.') + 1);
        List<JavaFile> order = new ArrayList<>(files.values());
        if (from != null) order.add(0, from);
        for (JavaFile file : order) {
            for (TypeDeclaration<?> type : file.unit().findAll(TypeDeclaration.class)) {
                if (type.getNameAsString().equals(simple)) return (PsiClass) file.wrap(type);
            }
        }
        return null;
    }
}
