/*
 * Parses Maven settings and archetype catalog XML with a DOM parser configured not to resolve
 * external entities or DTDs. getRepoVo collects server credentials and mirrors from a settings
 * file and joins them by id into RepoVo entries, keeping only those whose mirror URL contains
 * "archetype". The getDocument overloads log parse failures and return null, so callers check for
 * null. The constant users and mirrors are reference values that the check methods compare
 * settings entries against with equals.
 */
package com.pelronor.idea.utils;

import com.intellij.openapi.diagnostic.Logger;
import com.pelronor.idea.entitys.ArchetypeVo;
import com.pelronor.idea.entitys.MavenSettingUser;
import com.pelronor.idea.entitys.Mirror;
import com.pelronor.idea.entitys.RepoVo;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class XmlUtil {

    /**
     * Reference server entries for checkUserAdmin and checkUserDev.
     */
    private static final MavenSettingUser ADMIN_1 = new MavenSettingUser("public", "admin", "<admin-password>");
    private static final MavenSettingUser ADMIN_2 = new MavenSettingUser("yh-archetypes", "admin",
            "<admin-password>");
    private static final MavenSettingUser ADMIN_3 = new MavenSettingUser("ta3cloud", "admin", "<admin-password>");
    private static final MavenSettingUser DEV_1 = new MavenSettingUser("nexus-releases", "dev", "<dev-password>");
    private static final MavenSettingUser DEV_2 = new MavenSettingUser("yh-archetypes", "dev", "<dev-password>");
    /**
     * The dev mirror URLs end with "/" while the admin mirror URLs below do not.
     */
    private static final Mirror MIRROR_DEV_1 = new Mirror("nexus-releases", "*",
            "http://192.168.17.18:8081/nexus/content/groups/public/");

    private static final Mirror MIRROR_DEV_2 = new Mirror("yh-archetypes", "*",
            "http://192.168.17.18:8081/nexus/content/repositories/yh-archetypes/");
    private static final Mirror MIRROR_ADMIN_1 = new Mirror("public", "*",
            "http://192.168.17.18:8081/nexus/content/groups/public");
    private static final Mirror MIRROR_ADMIN_2 = new Mirror("yh-archetypes", "*",
            "http://192.168.17.18:8081/nexus/content/repositories/yh-archetypes");
    private static final Mirror MIRROR_ADMIN_3 = new Mirror("ta3cloud", "*",
            "http://192.168.17.18:8081/nexus/content/repositories/ta3cloud");
    private static final Logger LOG = Logger.getInstance(XmlUtil.class);

    /**
     * Returns null, not an empty list, when the file cannot be parsed.
     */
    static ArrayList<RepoVo> getRepoVo(Path filePath) {
        Document document = getDocument(filePath);
        if (document == null) {
            return null;
        }

        // getElementsByTagName matches at any depth, so every server element in the file counts.
        NodeList serverList = getMavenNodeList("server", document);
        List<MavenSettingUser> mavenSettingUsers = getMavenSettingUsers(serverList);

        NodeList serverList2 = getMavenNodeList("mirror", document);
        List<Mirror> mirrors = getMavenSettingMirror(serverList2);

        // && binds tighter than ||: true when all users and all mirrors are dev entries, or when
        // at least one mirror is an admin mirror and all users are admin entries.
        boolean condition = checkUserDev(mavenSettingUsers) && checkDevMirror(mirrors) ||
                (checkAdminMirror(mirrors) && checkUserAdmin(mavenSettingUsers));

        ArrayList<RepoVo> repoVos = new ArrayList<>();
        mavenSettingUsers.forEach(user -> {

            // Each user pairs with every mirror of the same id: a server with id X and a mirror
            // with id X and a url containing "archetype" give one RepoVo with that server's
            // username and password; two such mirrors would give two.
            mirrors.stream().filter(mirror -> user.getId().equals(mirror.getId())).forEach(mirror -> {

                RepoVo vo = new RepoVo();
                vo.setUserName(user.getUsername());
                vo.setPassword(user.getPassword());
                vo.setUrl(mirror.getUrl());

                // A case-sensitive substring test on the mirror URL.
                if (vo.getUrl().contains("archetype")) {
                    repoVos.add(vo);
                }

            });
        });

        return repoVos;
    }

    /**
     * Collapses all archetype elements into one ArchetypeVo; see getMavenArchetypeVo for how later
     * elements overwrite earlier ones.
     */
    public static ArchetypeVo getArchetypeVo(InputStream is) {

        Document document = getDocument(is);
        NodeList archetypeList = getMavenNodeList("archetype", document);
        return getMavenArchetypeVo(archetypeList);
    }

    private static DocumentBuilder initDocumentBuilder() {
        // A new factory and builder on each call.
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        // external entities and DTDs are not resolved
        try {
            dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        } catch (ParserConfigurationException e) {
            // If one setFeature call throws, the features after it in this try block are not set.
            LOG.warn(e);
        }
        dbf.setXIncludeAware(false);
        dbf.setExpandEntityReferences(false);
        DocumentBuilder db = null;
        try {
            db = dbf.newDocumentBuilder();
        } catch (ParserConfigurationException e) {
            LOG.error(e);
        }
        // Null when the builder cannot be created.
        return db;
    }

    static Document getDocument(Path settingFile) {

        DocumentBuilder db = initDocumentBuilder();

        Document document = null;
        try {
            document = db.parse(settingFile.toFile());
        } catch (SAXException | IOException e) {
            // Parse and I/O errors leave document null.
            LOG.error(e);
        }
        return document;
    }


    static Document getDocument(InputStream is) {

        DocumentBuilder db = initDocumentBuilder();

        Document document = null;
        try {
            document = db.parse(is);
        } catch (SAXException | IOException e) {
            LOG.error(e);
        }
        return document;
    }

    private static NodeList getMavenNodeList(String nodeName, Document document) {
        // Returns matches at any depth, in document order.
        return document.getElementsByTagName(nodeName);
    }

    private static List<MavenSettingUser> getMavenSettingUsers(NodeList serverList) {
        List<MavenSettingUser> mavenSettingUsers = new ArrayList<>();
        // One MavenSettingUser per server element even when id, username or password is absent,
        // leaving those fields unset.
        for (int i = 0; i < serverList.getLength(); i++) {
            Node server = serverList.item(i);
            NodeList childNodes = server.getChildNodes();

            MavenSettingUser mavenSettingUser = new MavenSettingUser();
            for (int k = 0; k < childNodes.getLength(); k++) {

                // The ELEMENT_NODE test skips whitespace text and comments between children;
                // getTextContent keeps surrounding whitespace, so "<id> x </id>" gives " x ".
                if (childNodes.item(k).getNodeType() == Node.ELEMENT_NODE) {
                    String nodeName = childNodes.item(k).getNodeName();
                    String nodeValue = childNodes.item(k).getTextContent();

                    if ("id".equals(nodeName)) {
                        mavenSettingUser.setId(nodeValue);
                    } else if ("username".equals(nodeName)) {
                        mavenSettingUser.setUsername(nodeValue);
                    } else if ("password".equals(nodeName)) {
                        mavenSettingUser.setPassword(nodeValue);
                    }
                }
            }
            mavenSettingUsers.add(mavenSettingUser);
        }
        return mavenSettingUsers;
    }

    private static List<Mirror> getMavenSettingMirror(NodeList mirrorList) {
        List<Mirror> mirrors = new ArrayList<>();
        // Same pattern as servers; mirrorOf is read here, but the join in getRepoVo uses only id
        // and url.
        for (int i = 0; i < mirrorList.getLength(); i++) {
            Node mirrorNode = mirrorList.item(i);
            NodeList childNodes = mirrorNode.getChildNodes();

            Mirror mirror = new Mirror();
            for (int k = 0; k < childNodes.getLength(); k++) {

                if (childNodes.item(k).getNodeType() == Node.ELEMENT_NODE) {
                    String nodeName = childNodes.item(k).getNodeName();
                    String nodeValue = childNodes.item(k).getTextContent();

                    if ("id".equals(nodeName)) {
                        mirror.setId(nodeValue);
                    } else if ("mirrorOf".equals(nodeName)) {
                        mirror.setMirrorOf(nodeValue);
                    } else if ("url".equals(nodeName)) {
                        mirror.setUrl(nodeValue);
                    }
                }
            }
            mirrors.add(mirror);
        }
        return mirrors;
    }

    private static ArchetypeVo getMavenArchetypeVo(NodeList archetypeList) {
        // One ArchetypeVo shared across all elements: with two archetype elements, the second
        // one's fields overwrite the first, while fields it lacks keep earlier values; an empty
        // list yields a vo with all fields unset.
        ArchetypeVo archetypeVo = new ArchetypeVo();
        for (int i = 0; i < archetypeList.getLength(); i++) {
            Node archetype = archetypeList.item(i);
            NodeList childNodes = archetype.getChildNodes();

            for (int k = 0; k < childNodes.getLength(); k++) {

                if (childNodes.item(k).getNodeType() == Node.ELEMENT_NODE) {
                    String nodeName = childNodes.item(k).getNodeName();
                    String nodeValue = childNodes.item(k).getTextContent();

                    if ("groupId".equals(nodeName)) {
                        archetypeVo.setGroupId(nodeValue);
                    } else if ("artifactId".equals(nodeName)) {
                        archetypeVo.setArchetypeId(nodeValue);
                    } else if ("version".equals(nodeName)) {
                        archetypeVo.setVersion(nodeValue);
                    } else if ("repository".equals(nodeName)) {
                        archetypeVo.setRepository(nodeValue);
                    }
                }
            }

        }
        return archetypeVo;
    }

    /**
     * True only when every user equals one of the dev entries; an empty list yields true.
     */
    private static Boolean checkUserDev(List<MavenSettingUser> mavenSettingUsers) {
        for (MavenSettingUser mavenSettingUser : mavenSettingUsers) {
            if (!DEV_1.equals(mavenSettingUser) && !DEV_2.equals(mavenSettingUser)) {
                return false;
            }
        }
        return true;
    }

    /**
     * True only when every user equals one of the admin entries; an empty list yields true.
     */
    private static Boolean checkUserAdmin(List<MavenSettingUser> mavenSettingUsers) {
        for (MavenSettingUser mavenSettingUser : mavenSettingUsers) {
            if (!ADMIN_1.equals(mavenSettingUser) && !ADMIN_2.equals(mavenSettingUser) && !ADMIN_3.equals(mavenSettingUser)) {
                return false;
            }
        }
        return true;
    }

    /**
     * True only when every mirror equals a dev mirror; an empty list yields true.
     */
    private static Boolean checkDevMirror(List<Mirror> mirrors) {
        for (Mirror mirror : mirrors) {
            if (!MIRROR_DEV_1.equals(mirror) && !MIRROR_DEV_2.equals(mirror)) {
                return false;
            }
        }
        return true;
    }

    /**
     * True as soon as any mirror equals an admin mirror; an empty list yields false.
     */
    private static Boolean checkAdminMirror(List<Mirror> mirrors) {
        for (Mirror mirror : mirrors) {
            if (MIRROR_ADMIN_1.equals(mirror) || MIRROR_ADMIN_2.equals(mirror) || MIRROR_ADMIN_3.equals(mirror)) {
                return true;
            }
        }
        return false;
    }
}
