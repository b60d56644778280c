/*
 * Holds a mirror entry's id, mirrorOf and url, with value equality over all three fields.
 */
package com.pelronor.idea.entitys;

import java.util.Objects;

/**
 * Maven settings.xml中的mirror节点
 */
public class Mirror {
    private String id;
    private String mirrorOf;
    private String url;

    public Mirror() {

    }

    public Mirror(String id, String mirrorOf, String url) {
        this.id = id;
        this.mirrorOf = mirrorOf;
        this.url = url;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMirrorOf(String mirrorOf) {
        this.mirrorOf = mirrorOf;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        Mirror mirror = (Mirror) o;
        // Objects.equals treats two nulls as equal, so two mirrors with the same field unset still
        // compare equal.
        return Objects.equals(id, mirror.id) && Objects.equals(mirrorOf, mirror.mirrorOf)
                && Objects.equals(url, mirror.url);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, mirrorOf, url);
    }
}
