/*
 * A Swing tree node that holds one Maven module's group id, artifact id and version, plus
 * war-packaging and manage-module flags, and prints them as groupId:artifactId:version. The group
 * id and version start from shared default constants. The parent's artifact id is not stored but
 * read from the node's current tree parent, so it follows any re-parenting.
 */
package com.pelronor.project.maven.tree.node.impl;

import com.pelronor.idea.constant.CommonConstantsJ;

import javax.swing.tree.DefaultMutableTreeNode;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 自定义一个节点类型.
 */
public class MyMutableTreeNodeImpl extends DefaultMutableTreeNode {
  private static final long serialVersionUID = -1416358728289307359L;
  /**
   * maven module的group id.
   */
  private String groupId = CommonConstantsJ.TA3_DEFAULT_GROUP_ID;
  /**
   * maven module的artifact id.
   */
  @NotNull
  private String artifactId;
  /**
   * maven module的version.
   */
  @NotNull
  private String version;

  private boolean warPackaging;

  private boolean manageModule;

  public boolean isManageModule() {
    return manageModule;
  }

  public void setManageModule(boolean manageModule) {
    this.manageModule = manageModule;
  }

  public boolean isWarPackaging() {
    return warPackaging;
  }

  public void setWarPackaging(boolean warPackaging) {
    this.warPackaging = warPackaging;
  }

  public String getGroupId() {
    return groupId;
  }

  public void setGroupId(String groupId) {
    this.groupId = groupId;
  }

  @NotNull
  public String getArtifactId() {
    return artifactId;
  }

  public void setArtifactId(@NotNull String artifactId) {
    this.artifactId = artifactId;
  }

  @NotNull
  public String getVersion() {
    return version;
  }

  public void setVersion(@NotNull String version) {
    this.version = version;
  }

  /**
   * The artifact id also becomes the node's user object.
   */
  public MyMutableTreeNodeImpl(@NotNull String artifactId, @Nullable String parentArtifactId) {
    super(artifactId);
    this.artifactId = artifactId;
    this.version = CommonConstantsJ.TA3_DEFAULT_VERSION;
    this.warPackaging = false;
  }

  @Override
  public String toString() {
    // For example, group "org.x", artifact "core" and version "1.0" give "org.x:core:1.0".
    return this.getGroupId() + ":" + this.getArtifactId() + ":" + this.getVersion();

  }

  /**
   * 获取父模块的名称.
   */
  @Nullable
  public String getParentArtifactId() {
    // A root or detached node has no parent.
    if (this.parent == null) {
      return null;
    }
    // The parent must be a node of this type, or the cast throws ClassCastException.
    return ((MyMutableTreeNodeImpl) this.parent).getArtifactId();
  }

}
