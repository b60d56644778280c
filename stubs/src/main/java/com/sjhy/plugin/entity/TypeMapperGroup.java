// Stand-in for IntelliJ IDEA (not the real IDE): only what the plug-in and the launcher call.
package com.sjhy.plugin.entity;

import java.util.List;

public class TypeMapperGroup {
    private final String name;
    private final List<TypeMapper> elementList;

    public TypeMapperGroup(String name, List<TypeMapper> elementList) {
        this.name = name;
        this.elementList = elementList;
    }

    public String getName() {
        return name;
    }

    public List<TypeMapper> getElementList() {
        return elementList;
    }
}
