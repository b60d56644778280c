/*
 * Describes one selectable wizard module. It holds a display name, the Maven coordinates, scope
 * and type of its dependency, a required flag, a visibility text and its exclusions, all set and
 * read through plain accessors.
 */
package com.pelronor.idea.entitys;

import java.util.List;

/**
 * 项目向导中可选的模块，对应pom中的一个依赖
 */
public class ModuleVo {
    private String moduleName;
    private String groupId;
    private String artifactId;
    private String version;
    /**
     * Scope and type are kept as free text; nothing here checks them against Maven's values.
     */
    private String scope;
    private String type;
    /**
     * Only the text "false" hides a required module in the wizard.
     */
    private String visible;
    /**
     * A primitive, so it reads false until setRequired is called.
     */
    private boolean required;
    /**
     * Null when the module definition has no exclusions element.
     */
    private List<ExclusionVo> exclusionList;

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getArtifactId() {
        return artifactId;
    }

    public void setArtifactId(String artifactId) {
        this.artifactId = artifactId;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getScope() {
        return scope;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Returns the raw text, not a boolean; the meaning of "false" is given on the field.
     */
    public String getVisible() {
        return visible;
    }

    public void setVisible(String visible) {
        this.visible = visible;
    }

    public boolean isRequired() {
        return required;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    /**
     * The list is returned and stored as it is, so changes made through it show in this object.
     */
    public List<ExclusionVo> getExclusionList() {
        return exclusionList;
    }

    public void setExclusionList(List<ExclusionVo> exclusionList) {
        this.exclusionList = exclusionList;
    }
}
