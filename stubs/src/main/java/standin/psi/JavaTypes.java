// Part of the stand-in IDE (not the real IDE): Java types, known by their text as written.
package standin.psi;

import com.github.javaparser.ast.type.ClassOrInterfaceType;
import com.github.javaparser.ast.type.Type;
import com.intellij.psi.PsiClassType;
import com.intellij.psi.PsiType;
import com.intellij.psi.impl.source.PsiClassReferenceType;

final class JavaTypes {
    private JavaTypes() {
    }

    static PsiType of(Type type) {
        return type instanceof ClassOrInterfaceType ? classOf(type) : plain(type.asString());
    }

    static PsiClassType classOf(Type type) {
        if (!(type instanceof ClassOrInterfaceType)) return new ClassType(type.asString(), type.asString(), type.asString());
        ClassOrInterfaceType c = (ClassOrInterfaceType) type;
        return new ClassType(c.asString(), c.getNameWithScope(), c.getNameAsString());
    }

    static PsiType plain(String text) {
        return new PsiType() {
            @Override
            public String getCanonicalText() {
                return text;
            }

            @Override
            public String getPresentableText() {
                return text;
            }
        };
    }

    /** A class type: {@code text} as written, {@code raw} without type arguments, {@code name} without package. */
    static final class ClassType extends PsiClassReferenceType {
        private final String text;
        private final String raw;
        private final String name;

        ClassType(String text, String raw, String name) {
            this.text = text;
            this.raw = raw;
            this.name = name;
        }

        @Override
        public PsiClassType rawType() {
            return new ClassType(raw, raw, name);
        }

        @Override
        public String getCanonicalText() {
            return text;
        }

        @Override
        public String getPresentableText() {
            // With type arguments this gives the text as written, package included, while IntelliJ
            // also drops the package in that case.
            return text.equals(raw) ? name : text;
        }
    }
}
