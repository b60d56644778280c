// Stand-in for IntelliJ IDEA (not the real IDE): only what the plug-in and the launcher call.
package com.sjhy.plugin.tool;

import com.sjhy.plugin.entity.TypeMapperGroup;
import java.util.ArrayList;

public class CurrGroupUtils {
    public static TypeMapperGroup getCurrTypeMapperGroup() {
        return new TypeMapperGroup("Default", new ArrayList<>());
    }
}
