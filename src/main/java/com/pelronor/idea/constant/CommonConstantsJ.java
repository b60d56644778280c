/*
 * Holds plugin-wide constants: the plugin's display name and description, and the default Maven
 * coordinates for a new project.
 */
package com.pelronor.idea.constant;

public interface CommonConstantsJ {

    /**
     * plugin 插件名称
     */
    String PLUGIN_NAME = "Ta+3 Cloud 项目";

    /**
     * plugin 插件描述
     */
    String PLUGIN_DESCRIPTION = "用于创建Ta+3 Cloud 的maven项目";

    /**
     * 默认的GROUP ID
     */
    String TA3_DEFAULT_GROUP_ID = "com.example";

    /**
     * Default Maven version for a new project.
     */
    String TA3_DEFAULT_VERSION = "0.0.1-SNAPSHOT";
    /**
     * 默认的ARTIFACT ID
     */
    String TA3_DEFAULT_ARTIFACT_ID = "Ta3-Project";


}
