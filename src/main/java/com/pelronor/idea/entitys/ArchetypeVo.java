/*
 * Holds a Maven archetype's group id, archetype id, version and repository, and builds one from a
 * list of four strings with convertVo.
 */
package com.pelronor.idea.entitys;

import java.util.List;

/**
 * Maven archetype信息
 */
public class ArchetypeVo {
    private String groupId;
    private String archetypeId;
    private String version;
    private String repository;

    public ArchetypeVo() {

    }

    /**
     * 由列表构建archetype对象
     *
     * @param list 依次为groupId、artifactId、version、仓库地址
     * @return archetype对象
     */
    public static ArchetypeVo convertVo(List<String> list) {
        // The list needs at least four items, or list.get throws IndexOutOfBoundsException; extra
        // items are ignored. E.g. [g, a, 1.0, repo] gives groupId g, archetypeId a, version 1.0
        // and repository repo.
        ArchetypeVo vo = new ArchetypeVo();
        vo.setGroupId(list.get(0));
        vo.setArchetypeId(list.get(1));
        vo.setVersion(list.get(2));
        vo.setRepository(list.get(3));
        return vo;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getArchetypeId() {
        return archetypeId;
    }

    public void setArchetypeId(String archetypeId) {
        this.archetypeId = archetypeId;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getRepository() {
        return repository;
    }

    public void setRepository(String repository) {
        this.repository = repository;
    }
}
