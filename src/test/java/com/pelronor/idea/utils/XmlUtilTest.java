/*
 * Checks which mirrors of a Maven settings file XmlUtil.getRepoVo returns as repositories. Each
 * test writes its own settings.xml and compares the returned URLs as an ordered list.
 */
package com.pelronor.idea.utils;

import static org.junit.Assert.assertEquals;

import com.pelronor.idea.entitys.RepoVo;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class XmlUtilTest {
    /**
     * The rule gives each test a fresh folder, so both tests can create a file named settings.xml
     * without clashing.
     */
    @Rule
    public final TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void onlyArchetypeMirrorsWithAMatchingServerAreRepositories() throws Exception {
        Path settings = tmp.newFile("settings.xml").toPath();
        // Three mirrors are written, but only the one whose id, mirrorOf and server id are all
        // yh-archetypes is expected back: the public mirror has a matching server but mirrors
        // central, and other-archetypes has no server.
        Files.writeString(settings, "<settings><servers>"
                + "<server><id>yh-archetypes</id><username>dev</username><password>a</password></server>"
                + "<server><id>public</id><username>dev</username><password>b</password></server>"
                + "</servers><mirrors>"
                + "<mirror><id>public</id><mirrorOf>central</mirrorOf><url>http://127.0.0.1:1/groups/public</url></mirror>"
                + "<mirror><id>other-archetypes</id><mirrorOf>other</mirrorOf><url>http://127.0.0.1:2/other-archetypes</url></mirror>"
                + "<mirror><id>yh-archetypes</id><mirrorOf>yh-archetypes</mirrorOf><url>http://127.0.0.1:3/yh-archetypes</url></mirror>"
                + "</mirrors></settings>");

        List<String> urls = XmlUtil.getRepoVo(settings).stream().map(RepoVo::getUrl).collect(Collectors.toList());

        // List equality also checks that nothing else comes back and that the order holds.
        assertEquals(List.of("http://127.0.0.1:3/yh-archetypes"), urls);
    }

    @Test
    public void aServerWithAnEmptyPasswordIsARepository() throws Exception {
        Path settings = tmp.newFile("settings.xml").toPath();
        // The password element is present but empty, and the mirror has an empty name element; the
        // mirror must still come back.
        Files.writeString(settings, "<settings><servers><server><id>yh-archetypes</id><username>dev</username><password></password></server></servers>"
                + "<mirrors><mirror><id>yh-archetypes</id><name/><mirrorOf>yh-archetypes</mirrorOf><url>http://127.0.0.1:3/yh-archetypes</url></mirror></mirrors></settings>");

        List<String> urls = XmlUtil.getRepoVo(settings).stream().map(RepoVo::getUrl).collect(Collectors.toList());

        assertEquals(List.of("http://127.0.0.1:3/yh-archetypes"), urls);
    }
}
