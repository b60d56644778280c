/*
 * Keeps a map of Maven archetype entries as IntelliJ persistent state, stored under the name
 * Ta3MavenArchetypes in ta3.xml. getInstance looks the component up as a service. The platform
 * calls loadState with saved state and getState when saving, and callers read and change the map
 * through the returned State. ArchtypeInfo holds one archetype's coordinates and repository URL,
 * and its toString yields an MD5 digest of them.
 */
package com.pelronor.idea.entitys;

import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.components.Storage;
import com.pelronor.idea.utils.EncryptionUtil;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@com.intellij.openapi.components.State(name = "Ta3MavenArchetypes", storages = {@Storage(value = "ta3.xml")})
public class MavenRepoArchetypeStateComponent implements PersistentStateComponent<MavenRepoArchetypeStateComponent.State> {

    // Stays null until the platform calls loadState or getState first runs.
    private State state;

    public static MavenRepoArchetypeStateComponent getInstance() {
        return ServiceManager.getService(MavenRepoArchetypeStateComponent.class);
    }

    @Nullable
    @Override
    public State getState() {
        // With nothing loaded yet, an empty State is created and passed through loadState, so
        // later calls return the same object.
        if (this.state == null) {
            this.state = new State();
            loadState(this.state);
        }
        return this.state;
    }

    @Override
    public void loadState(@NotNull MavenRepoArchetypeStateComponent.State state) {
        this.state = state;
    }

    public static class State {
        @NotNull
        private Map<String, ArchtypeInfo> taMavenArchtypes = new HashMap<>();

        @NotNull
        public Map<String, ArchtypeInfo> getTaMavenArchtypes() {
            return taMavenArchtypes;
        }

        /**
         * Replaces the whole map reference, so callers holding the old map no longer see the
         * stored state.
         */
        public void setTaMavenArchtypes(@NotNull Map<String, ArchtypeInfo> taMavenArchtypes) {
            this.taMavenArchtypes = taMavenArchtypes;
        }

        public static class ArchtypeInfo{
            private String url;
            private String archtypeId;
            private String groupId;
            private String version;

            public ArchtypeInfo(String groupId, String archtypeId, String version, String url) {
                this.url = url;
                this.archtypeId = archtypeId;
                this.groupId = groupId;
                this.version = version;
            }

            /**
             * The no-argument constructor and setters let the state serializer create an entry and
             * then fill its fields.
             */
            public ArchtypeInfo() {

            }

            @Override
            public String toString() {
                // Joins the four fields with colons and hashes the result. With groupId g,
                // archtypeId a, version 1 and url u, the hashed string is g:a:1:u, and a null
                // field becomes the text null.
                return EncryptionUtil.md5(this.groupId + ':' + this.archtypeId + ':' + this.version + ':' + this.url);
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public String getArchtypeId() {
                return archtypeId;
            }

            public void setArchtypeId(String archtypeId) {
                this.archtypeId = archtypeId;
            }

            public String getGroupId() {
                return groupId;
            }

            public void setGroupId(String groupId) {
                this.groupId = groupId;
            }

            public String getVersion() {
                return version;
            }

            public void setVersion(String version) {
                this.version = version;
            }
        }
    }

}
