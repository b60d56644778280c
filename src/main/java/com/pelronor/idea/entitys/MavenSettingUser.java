/*
 * Holds the id, username and password of one server entry, with value equality over all three
 * fields.
 */
package com.pelronor.idea.entitys;

import java.util.Objects;

/**
 * Maven settings.xml中的server节点
 */
public class MavenSettingUser {
    private String id;
    private String username;
    private String password;

    public MavenSettingUser() {

    }

    public MavenSettingUser(String id, String username, String password) {
        this.id = id;
        this.username = username;
        this.password = password;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // getClass is compared instead of using instanceof, so an instance of a subclass is never
        // equal to a plain MavenSettingUser.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        MavenSettingUser that = (MavenSettingUser) o;
        return Objects.equals(id, that.id) && Objects.equals(username, that.username)
                && Objects.equals(password, that.password);
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields that equals compares, so equal users give equal hashes and
        // collapse to one entry in a HashSet.
        return Objects.hash(id, username, password);
    }
}
