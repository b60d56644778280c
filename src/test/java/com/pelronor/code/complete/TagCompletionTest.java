/*
 * Loads the plugin's registered tag name, element descriptor and attribute descriptor providers
 * and runs them on tags read from markup snippets. Tags with the ta- prefix that the providers
 * know are offered for completion, described by name, and given attribute descriptors with
 * enumerated values and defaults. A tag the providers do not know gets neither a descriptor nor
 * attributes.
 */
package com.pelronor.code.complete;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.openapi.project.Project;
import com.intellij.psi.impl.source.xml.XmlElementDescriptorProvider;
import com.intellij.psi.xml.XmlTag;
import com.intellij.xml.XmlAttributeDescriptor;
import com.intellij.xml.XmlAttributeDescriptorsProvider;
import com.intellij.xml.XmlElementDescriptor;
import com.intellij.xml.XmlTagNameProvider;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import org.junit.Test;
import standin.MarkupTag;
import standin.Plugin;

public class TagCompletionTest {
    private final Plugin plugin = Plugin.load();
    /**
     * Each provider is the first implementation registered for its extension point; if none is
     * registered, get(0) throws while the test class is being built.
     */
    private final XmlTagNameProvider names =
            plugin.instances("xml.tagNameProvider", "implementation", XmlTagNameProvider.class).get(0);
    private final XmlElementDescriptorProvider elements =
            plugin.instances("xml.elementDescriptorProvider", "implementation", XmlElementDescriptorProvider.class).get(0);
    private final XmlAttributeDescriptorsProvider attributes =
            plugin.instances("xml.attributeDescriptorsProvider", "implementation", XmlAttributeDescriptorsProvider.class).get(0);

    private List<MarkupTag> read(String markup) {
        // Tags are read against a project rooted at the working directory.
        return MarkupTag.read(markup, new Project(Path.of(".")));
    }

    private Map<String, XmlAttributeDescriptor> attributesOf(XmlTag tag) {
        // TreeMap sorts by String order, so @click comes before the lower-case names; a repeated
        // name keeps the last descriptor put.
        Map<String, XmlAttributeDescriptor> result = new TreeMap<>();
        for (XmlAttributeDescriptor a : attributes.getAttributeDescriptors(tag)) result.put(a.getName(), a);
        return result;
    }

    @Test
    public void aTaTagInMarkupIsOfferedDescribedAndGetsItsAttributes() {
        List<MarkupTag> tags = read("<template>\n  <div id=\"app\">\n    <ta-button type=\"primary\">OK</ta-button>\n  </div>\n</template>");
        // Tags are listed in document order (template, div, then ta-button), as the descriptor
        // name checked below confirms.
        XmlTag button = tags.get(2);

        List<LookupElement> offered = new ArrayList<>();
        // ta-b is the typed prefix; variants are added to offered, and the test checks only that
        // ta-button is among them.
        names.addTagNameVariants(offered, button, "ta-b");
        assertTrue(offered.stream().anyMatch(e -> e.getLookupString().equals("ta-button")));

        XmlElementDescriptor descriptor = elements.getDescriptor(button);
        assertEquals("ta-button", descriptor.getName());

        Map<String, XmlAttributeDescriptor> offeredAttributes = attributesOf(button);
        assertEquals(List.of("@click", "block", "disabled", "ghost", "htmlType", "icon", "loading", "shape", "size", "type"),
                new ArrayList<>(offeredAttributes.keySet()));
        XmlAttributeDescriptor type = offeredAttributes.get("type");
        assertTrue(type.isEnumerated());
        // assertArrayEquals checks the order of the values as well as their content.
        assertArrayEquals(new String[]{"", "primary", "dashed", "danger"}, type.getEnumeratedValues());
        assertEquals("", type.getDefaultValue());
        assertEquals("button", offeredAttributes.get("htmlType").getDefaultValue());
    }

    @Test
    public void aTagNotInTheTableHasNoDescriptorAndNoAttributes() {
        XmlTag div = read("<div><br></div>").get(0);

        assertNull(elements.getDescriptor(div));
        // Having no attributes comes back as an empty array rather than null.
        assertEquals(0, attributes.getAttributeDescriptors(div).length);
    }

    @Test
    public void eachMendedTagOffersItsOwnAttributes() {
        Map<String, String> formatOf = new TreeMap<>();
        for (MarkupTag tag : read("<ta-month-picker/><ta-week-picker/><ta-range-picker/>")) {
            // get("format") returns null for a tag without that attribute, so getDefaultValue
            // would then throw.
            formatOf.put(tag.getName(), attributesOf(tag).get("format").getDefaultValue());
        }
        // Each picker has its own default format, so descriptors are not shared between these
        // tags.
        assertEquals(Map.of("ta-month-picker", "YYYY-MM", "ta-week-picker", "YYYY-wo", "ta-range-picker", "YYYY-MM-DD HH:mm:ss"),
                formatOf);

        List<MarkupTag> tags = read("<ta-auto-complete/><ta-cascader/><ta-avatar/><ta-e-tree/>");
        assertTrue(attributesOf(tags.get(0)).containsKey("backFill"));
        assertTrue(attributesOf(tags.get(1)).containsKey("changeOnSelect"));
        assertTrue(attributesOf(tags.get(2)).containsKey("shape"));
        assertTrue(attributesOf(tags.get(3)).containsKey("node-key"));
        assertEquals("ta-e-tree", elements.getDescriptor(tags.get(3)).getName());
    }
}
