/*
 * Reads and rewrites XML with JDOM. xml2Bean turns a module list bundled as a resource into
 * ModuleVo objects, and the other public methods load an XML file from disk, change it in memory
 * and write it back over the same path. createJDomElement replaces the dependencies section with
 * one dependency per module, while deleteInterceptorElement and deleteElement remove matching
 * elements. Each of these three edits parses through getDocumentWithPath and writes through
 * saveXML, so one call is one read-modify-write of the whole file.
 */
package com.pelronor.idea.utils;

import com.intellij.openapi.diagnostic.Logger;
import com.pelronor.idea.entitys.ExclusionVo;
import com.pelronor.idea.entitys.ModuleVo;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.Namespace;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;
import org.jetbrains.annotations.NotNull;

public class JDomUtils {

    private static final Logger LOG = Logger.getInstance(JDomUtils.class);

    /**
     * Treats each child of the root as one module and copies the text of its named children into a
     * ModuleVo. A missing child leaves that field null.
     */
    public static List<ModuleVo> xml2Bean(String xmlPath) {
        Document doc = getDocument(xmlPath);
        Element root = doc.getRootElement();
        List moduleElements = root.getChildren();
        List<ModuleVo> moduleList = new ArrayList<ModuleVo>();
        for (Object child : moduleElements) {
            ModuleVo module = new ModuleVo();
            Element moduleElement = (Element) child;
            module.setModuleName(moduleElement.getChildText("moduleName"));
            module.setGroupId(moduleElement.getChildText("groupId"));
            module.setArtifactId(moduleElement.getChildText("artifactId"));
            module.setVersion(moduleElement.getChildText("version"));
            module.setScope(moduleElement.getChildText("scope"));
            module.setType(moduleElement.getChildText("type"));
            module.setVisible(moduleElement.getChildText("visible"));
            // parseBoolean gives true only for the text true in any letter case, so a missing
            // required element means false.
            module.setRequired(Boolean.parseBoolean(moduleElement.getChildText("required")));
            // The exclusion list is set only when an exclusions element exists; an empty
            // exclusions element gives an empty list rather than leaving the list unset.
            Element exclusionFather = moduleElement.getChild("exclusions");
            List<Element> exclusions = null;
            if (null != exclusionFather) {
                exclusions = exclusionFather.getChildren();
            }
            if (null != exclusions) {
                List<ExclusionVo> exclusionList = new ArrayList<ExclusionVo>();
                for (Element exclusionElement : exclusions) {
                    ExclusionVo exclusion = new ExclusionVo();
                    exclusion.setGroupId(exclusionElement.getChildText("groupId"));
                    exclusion.setArtifactId(exclusionElement.getChildText("artifactId"));
                    exclusionList.add(exclusion);
                }
                module.setExclusionList(exclusionList);
            }
            moduleList.add(module);
        }
        return moduleList;
    }

    /**
     * Loads through the class's resource lookup, not the file system. On a parse or I/O failure it
     * logs and returns null instead of throwing.
     */
    private static Document getDocument(String path) {
        Document doc = null;
        try (InputStream in = JDomUtils.class.getResourceAsStream(path)) {
            SAXBuilder builder = new SAXBuilder();
            doc = builder.build(in);
        } catch (JDOMException | IOException e) {
            e.printStackTrace();
            LOG.error("读取配置文件异常！");
        }
        return doc;
    }

    /**
     * Rewrites the file at path so that its dependencies element holds exactly the dependencies
     * built from moduleList. If the root has no such element, the file is still saved with that
     * section unchanged.
     */
    public static void createJDomElement(List<ModuleVo> moduleList, String path) {
        Document document = getDocumentWithPath(path);
        Element root = document.getRootElement();
        List<Element> list = root.getChildren();
        for (Element e : list) {
            if (e.getName().equals("dependencies")) {
                // Only the first dependencies element is cleared and refilled; the break leaves
                // any later ones as they are.
                e.removeContent();
                addElement(e, moduleList);
                break;
            }
        }
        // Removing all document content and then putting the root back drops any comments or other
        // nodes outside the root element before saving.
        document.removeContent();
        document.setRootElement(root);
        //格式化并写入
        saveXML(path, document);
    }

    private static void addElement(Element dependencies, List<ModuleVo> moduleList) {
        for (ModuleVo module : moduleList) {
            Element dependency = new Element("dependency");
            //设置命名空间
            Namespace namespace = dependencies.getNamespace();
            dependency.setNamespace(namespace);
            createElement("groupId", namespace, module.getGroupId(), dependency);
            createElement("artifactId", namespace, module.getArtifactId(), dependency);
            createElement("version", namespace, module.getVersion(), dependency);
            createElement("scope", namespace, module.getScope(), dependency);
            createElement("type", namespace, module.getType(), dependency);
            // An exclusions element is added only for a non-empty list, so a null or empty list
            // writes no exclusions tag.
            if (module.getExclusionList() != null && module.getExclusionList().size() > 0) {
                Element exclusions = new Element("exclusions");
                exclusions.setNamespace(namespace);
                for (ExclusionVo exclusion : module.getExclusionList()) {
                    Element exclusionElement = new Element("exclusion");
                    exclusionElement.setNamespace(namespace);
                    createElement("groupId", namespace, exclusion.getGroupId(), exclusionElement);
                    createElement("artifactId", namespace, exclusion.getArtifactId(), exclusionElement);
                    exclusions.addContent(exclusionElement);
                }
                dependency.addContent(exclusions);
            }
            dependencies.addContent(dependency);
        }
    }

    /**
     * Skips null text, so a module with no scope, for example, gets no scope element at all rather
     * than an empty one.
     */
    private static void createElement(String elementName, Namespace namespace, String text, Element fatherElement) {
        if (null != text) {
            Element element = new Element(elementName);
            element.setNamespace(namespace);
            element.setText(text);
            fatherElement.addContent(element);
        }
    }

    /**
     * Compact format trims whitespace in text, and the two-space indent re-indents the tree. The
     * file at path is overwritten, and an IOException is rethrown unchecked.
     */
    private static void saveXML(String path, Document document) {
        Format format = Format.getCompactFormat();
        format.setIndent("  ");
        XMLOutputter out = new XMLOutputter(format);
        try (FileOutputStream outputStream = new FileOutputStream(path)) {
            out.output(document, outputStream);
        } catch (IOException e) {
            LOG.error(e);
            throw new RuntimeException("写入配置文件异常", e);
        }
    }

    /**
     * Edits the file only when isSelectModule returns true, that is, when no module in moduleList
     * has moduleName. Otherwise the file is neither read nor written.
     */
    public static void deleteInterceptorElement(List<ModuleVo> moduleList, @NotNull String moduleName, String path, @NotNull String attrValue) {
        if (isSelectModule(moduleList, moduleName)) {
            Document document = getDocumentWithPath(path);
            Element root = document.getRootElement();
            List<Element> children = root.getChildren();
            for (int beanIndex = 0; beanIndex < children.size(); beanIndex++) {
                Element bean = children.get(beanIndex);
                // Walks root, then bean, then interceptor, then child, then attribute. It removes
                // the interceptor (the bean's child) whose descendant has an attribute equal to
                // attrValue, then goes on with the interceptor that moved into its slot.
                interceptors:
                for (int interceptorIndex = 0; interceptorIndex < bean.getChildren().size(); interceptorIndex++) {
                    Element interceptor = (Element) bean.getChildren().get(interceptorIndex);
                    for (int childIndex = 0; childIndex < interceptor.getChildren().size(); childIndex++) {
                        Element child = (Element) interceptor.getChildren().get(childIndex);
                        for (int attrIndex = 0; attrIndex < child.getAttributes().size(); attrIndex++) {
                            Attribute attribute = (Attribute) child.getAttributes().get(attrIndex);
                            if (attrValue.equals(attribute.getValue())) {
                                // getChildren returns JDOM's live list, so removing from it
                                // detaches the interceptor from the document. The post-decrement
                                // makes the next pass check the element that slid into this index.
                                bean.getChildren().remove(interceptorIndex--);
                                continue interceptors;
                            }
                        }
                    }
                }
            }
            saveXML(path, document);
        }
    }

    /**
     * Removes the first root child named childName whose attrName attribute equals attrValue, then
     * saves the file even if nothing matched.
     */
    public static void deleteElement(String path, String childName, String attrName, String attrValue) {
        Document document = getDocumentWithPath(path);
        Element root = document.getRootElement();
        List<Element> list = root.getChildren();
        for (int i = 0; i < list.size(); i++) {
            Element e = list.get(i);
            if (e.getName().equals(childName)) {
                Attribute attribute = e.getAttribute(attrName);
                if (attrValue.equals(attribute.getValue())) {
                    // list and root.getChildren() both hold the root's child elements in the same
                    // order, so index i names the same element in each.
                    root.getChildren().remove(i);
                    break;
                }
            }
        }
        //格式化并写入
        saveXML(path, document);
    }

    /**
     * Reads from a file path, where getDocument reads a classpath resource. A failure here throws
     * instead of returning null, so callers always get a parsed document.
     */
    @NotNull
    private static Document getDocumentWithPath(String path) {
        Document document;
        try {
            SAXBuilder builder = new SAXBuilder();
            // 不解析外部实体和外部DTD
            builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
            builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            document = builder.build(path);
        } catch (JDOMException | IOException e) {
            e.printStackTrace();
            LOG.error("读取配置文件异常！");
            throw new RuntimeException("读取配置文件异常");
        }
        return document;
    }

    /**
     * Returns false as soon as any module's name equals moduleName, and true otherwise, including
     * for an empty list. With modules named a and b, the name b gives false and the name c gives
     * true.
     */
    public static boolean isSelectModule(List<ModuleVo> moduleList, @NotNull String moduleName) {
        for (ModuleVo moduleVo : moduleList) {
            if (moduleName.equals(moduleVo.getModuleName())) return false;
        }
        return true;
    }

}
