/*
 * Holds the groupId and artifactId of one dependency to exclude, with plain getters and setters.
 */
package com.pelronor.idea.entitys;

/**
 * 模块依赖中需要排除的依赖
 */
public class ExclusionVo {
    private String groupId;
    private String artifactId;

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
}
