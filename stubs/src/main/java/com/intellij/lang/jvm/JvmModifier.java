// Stand-in for IntelliJ IDEA (not the real IDE): only what the plug-in and the launcher call.
package com.intellij.lang.jvm;

public enum JvmModifier {
    PUBLIC, PROTECTED, PRIVATE, PACKAGE_LOCAL, STATIC, ABSTRACT, FINAL, NATIVE, SYNCHRONIZED, STRICTFP, TRANSIENT, VOLATILE, TRANSITIVE
}
