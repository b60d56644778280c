// Stand-in for IntelliJ IDEA (not the real IDE): only what the plug-in and the launcher call.
package com.siyeh.ig;

import com.intellij.psi.JavaElementVisitor;

public abstract class BaseInspectionVisitor extends JavaElementVisitor {
}
