// Part of the stand-in IDE (not the real IDE): the launcher's `complete FILE`.
package standin;

import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.openapi.project.Project;
import com.intellij.psi.impl.source.xml.XmlElementDescriptorProvider;
import com.intellij.xml.XmlAttributeDescriptor;
import com.intellij.xml.XmlAttributeDescriptorsProvider;
import com.intellij.xml.XmlElementDescriptor;
import com.intellij.xml.XmlTagNameProvider;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

/**
 * For each tag of a markup file: the tag names the registered tag name providers offer (with those a
 * user typing the tag's name still sees), what the element descriptor providers make of the tag, and
 * the attributes the attribute providers offer, with their values and default.
 */
public class CompleteCommand {
    static int run(Plugin plugin, String[] args) throws IOException {
        if (args.length != 1) {
            System.err.println("usage: complete FILE");
            return 2;
        }
        Path file = Path.of(args[0]).toAbsolutePath();
        List<MarkupTag> tags = MarkupTag.read(Files.readString(file), new Project(file.getParent()));
        List<XmlTagNameProvider> nameProviders = plugin.instances("xml.tagNameProvider", "implementation", XmlTagNameProvider.class);
        List<XmlElementDescriptorProvider> elementProviders =
                plugin.instances("xml.elementDescriptorProvider", "implementation", XmlElementDescriptorProvider.class);
        List<XmlAttributeDescriptorsProvider> attributeProviders =
                plugin.instances("xml.attributeDescriptorsProvider", "implementation", XmlAttributeDescriptorsProvider.class);
        for (MarkupTag tag : tags) {
            String indent = "  ".repeat(tag.depth());
            System.out.println(indent + "<" + tag.getName() + "> line " + tag.line());

            List<LookupElement> offered = new ArrayList<>();
            nameProviders.forEach(p -> p.addTagNameVariants(offered, tag, tag.getName()));
            String matching = offered.stream().map(LookupElement::getLookupString)
                    .filter(s -> s.startsWith(tag.getName())).sorted().collect(Collectors.joining(", "));
            System.out.println(indent + "  tag names: " + offered.size() + " offered; for \"" + tag.getName() + "\": "
                    + (matching.isEmpty() ? "none" : matching));

            XmlElementDescriptor descriptor = elementProviders.stream().map(p -> p.getDescriptor(tag))
                    .filter(d -> d != null).findFirst().orElse(null);
            System.out.println(indent + "  descriptor: " + (descriptor == null ? "unknown"
                    : descriptor.getName() + " (" + descriptor.getClass().getSimpleName() + ")"));

            List<XmlAttributeDescriptor> offeredAttributes = new ArrayList<>();
            attributeProviders.forEach(p -> offeredAttributes.addAll(Arrays.asList(p.getAttributeDescriptors(tag))));
            offeredAttributes.sort(Comparator.comparing(XmlAttributeDescriptor::getName));
            System.out.println(indent + "  attributes: " + (offeredAttributes.isEmpty() ? "none" : offeredAttributes.size()));
            for (XmlAttributeDescriptor a : offeredAttributes) {
                String values = Arrays.stream(a.getEnumeratedValues()).map(v -> '"' + v + '"').collect(Collectors.joining(" | "));
                System.out.println(indent + "    " + a.getName() + " = " + values + "  default \"" + a.getDefaultValue() + '"');
            }
        }
        return 0;
    }
}
