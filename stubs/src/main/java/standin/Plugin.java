// Part of the stand-in IDE (not the real IDE): reads the plug-in's plugin.xml as the IDE does.
package standin;

import com.intellij.openapi.components.ServiceManager;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The plug-in as its META-INF/plugin.xml declares it: the extensions (by extension name, each with
 * its attributes) and the actions (each with its attributes and the groups it is added to).
 * Loading it registers its application services with {@link ServiceManager}.
 */
public class Plugin {
    private final Map<String, List<Map<String, String>>> extensions = new LinkedHashMap<>();
    private final List<Map<String, String>> actions = new ArrayList<>();

    private Plugin() {
    }

    public static Plugin load() {
        Plugin plugin = new Plugin();
        try {
            URL url = Thread.currentThread().getContextClassLoader().getResource("META-INF/plugin.xml");
            if (url == null) throw new IllegalStateException("No META-INF/plugin.xml on the class path");
            Element root;
            try (InputStream in = url.openStream()) {
                root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
            }
            for (Element group : children(root, "extensions")) {
                // Extensions are keyed by tag name alone, without the group's defaultExtensionNs
                // that IntelliJ puts before the name.
                for (Element extension : children(group, null)) {
                    plugin.extensions.computeIfAbsent(extension.getTagName(), k -> new ArrayList<>()).add(attributes(extension));
                }
            }
            for (Element group : children(root, "actions")) {
                // Only action elements directly under actions are read; IntelliJ also reads group
                // elements and the actions nested in them.
                for (Element action : children(group, "action")) {
                    Map<String, String> attributes = attributes(action);
                    for (Element addTo : children(action, "add-to-group")) {
                        // An action with several add-to-group elements keeps only the last
                        // group-id here, while IntelliJ adds it to each group.
                        attributes.put("group-id", addTo.getAttribute("group-id"));
                    }
                    plugin.actions.add(attributes);
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Cannot read plugin.xml", e);
        }
        for (Map<String, String> service : plugin.extensions("applicationService")) {
            // Only serviceImplementation is read; IntelliJ keys a service by its serviceInterface
            // when that attribute is given.
            ServiceManager.register(plugin.loadClass(service.get("serviceImplementation")));
        }
        return plugin;
    }

    /** The attributes of each extension registered under this name, in plugin.xml order. */
    public List<Map<String, String>> extensions(String name) {
        return extensions.getOrDefault(name, List.of());
    }

    public List<Map<String, String>> actions() {
        return actions;
    }

    /** Creates each class registered under the extension name, from the attribute naming it. */
    public <T> List<T> instances(String extension, String attribute, Class<T> type) {
        List<T> result = new ArrayList<>();
        for (Map<String, String> e : extensions(extension)) {
            result.add(newInstance(e.get(attribute), type));
        }
        return result;
    }

    public <T> T newInstance(String className, Class<T> type) {
        try {
            return type.cast(loadClass(className).getDeclaredConstructor().newInstance());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create " + className, e);
        }
    }

    public Class<?> loadClass(String className) {
        try {
            return Class.forName(className, true, Thread.currentThread().getContextClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("plugin.xml names a missing class " + className, e);
        }
    }

    private static List<Element> children(Element parent, String name) {
        List<Element> result = new ArrayList<>();
        NodeList nodes = parent.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            Node node = nodes.item(i);
            if (node instanceof Element && (name == null || ((Element) node).getTagName().equals(name))) {
                result.add((Element) node);
            }
        }
        return result;
    }

    private static Map<String, String> attributes(Element element) {
        Map<String, String> result = new LinkedHashMap<>();
        for (int i = 0; i < element.getAttributes().getLength(); i++) {
            Node a = element.getAttributes().item(i);
            result.put(a.getNodeName(), a.getNodeValue());
        }
        return result;
    }
}
