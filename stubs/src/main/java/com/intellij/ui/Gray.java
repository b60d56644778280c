// Stand-in for IntelliJ IDEA (not the real IDE): only what the plug-in and the launcher call.
package com.intellij.ui;

import java.awt.Color;

public class Gray extends Color {
    public static final Gray _0 = new Gray(0);

    private Gray(int num) {
        super(num, num, num);
    }
}
