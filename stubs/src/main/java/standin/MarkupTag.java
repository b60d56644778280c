// Part of the stand-in IDE (not the real IDE): the tags of an HTML or Vue-template file, as its XML PSI.
package standin;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiFile;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.xml.XmlTag;
import com.intellij.xml.XmlAttributeDescriptor;
import com.intellij.xml.XmlElementDescriptor;
import com.intellij.xml.XmlNSDescriptor;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** A start tag with what nests in it. Every tag is in the HTML namespace, whose descriptor knows each tag by name. */
public class MarkupTag implements XmlTag {
    static final String HTML_NAMESPACE = "http://www.w3.org/1999/xhtml";
    private static final Set<String> VOID = Set.of("area", "base", "br", "col", "embed", "hr", "img", "input",
            "link", "meta", "param", "source", "track", "wbr");
    private static final Pattern TOKEN = Pattern.compile("<!--.*?-->|<[!?][^>]*>|</([^\\s>]+)\\s*>"
            + "|<([A-Za-z][^\\s/>]*)(?:[^>\"']|\"[^\"]*\"|'[^']*')*?(/?)>", Pattern.DOTALL);
    private static final XmlNSDescriptor HTML = new XmlNSDescriptor() {
        @Override
        public XmlElementDescriptor getElementDescriptor(XmlTag tag) {
            XmlNSDescriptor ns = this;
            return new XmlElementDescriptor() {
                public String getName() {
                    return tag.getName();
                }

                public XmlNSDescriptor getNSDescriptor() {
                    return ns;
                }

                public XmlAttributeDescriptor[] getAttributesDescriptors(XmlTag context) {
                    return XmlAttributeDescriptor.EMPTY;
                }
            };
        }
    };

    private final String source;
    private final String name;
    private final int start;
    private int end;
    private final MarkupTag parent;
    private final List<MarkupTag> subTags = new ArrayList<>();
    private final Project project;

    private MarkupTag(String source, String name, int start, MarkupTag parent, Project project) {
        this.source = source;
        this.name = name;
        this.start = start;
        this.parent = parent;
        this.project = project;
        if (parent != null) parent.subTags.add(this);
    }

    /** Every tag of the text, in the order its start tags appear. Script and style contents are text. */
    public static List<MarkupTag> read(String text, Project project) {
        List<MarkupTag> all = new ArrayList<>();
        Deque<MarkupTag> open = new ArrayDeque<>();
        Matcher m = TOKEN.matcher(text);
        int pos = 0;
        while (pos < text.length() && m.find(pos)) {
            pos = m.end();
            if (m.group(2) != null) {
                MarkupTag tag = new MarkupTag(text, m.group(2), m.start(), open.peek(), project);
                all.add(tag);
                tag.end = m.end();
                String lower = tag.name.toLowerCase();
                if (m.group(3).isEmpty() && !VOID.contains(lower)) {
                    open.push(tag);
                    if (lower.equals("script") || lower.equals("style")) {
                        Matcher close = Pattern.compile("</" + lower + "\\s*>", Pattern.CASE_INSENSITIVE).matcher(text);
                        pos = close.find(pos) ? close.start() : text.length();
                    }
                }
            } else if (m.group(1) != null && open.stream().anyMatch(t -> t.name.equalsIgnoreCase(m.group(1)))) {
                MarkupTag closed;
                do {
                    closed = open.pop();
                    closed.end = m.start();
                } while (!closed.name.equalsIgnoreCase(m.group(1)));
                closed.end = m.end();
            }
        }
        open.forEach(t -> t.end = text.length());
        return all;
    }

    public int depth() {
        return parent == null ? 0 : parent.depth() + 1;
    }

    public int line() {
        return (int) source.substring(0, start).chars().filter(c -> c == '\n').count() + 1;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getNamespace() {
        return HTML_NAMESPACE;
    }

    @Override
    public XmlNSDescriptor getNSDescriptor(String namespace, boolean strict) {
        return HTML_NAMESPACE.equals(namespace) ? HTML : null;
    }

    @Override
    public XmlTag[] getSubTags() {
        return subTags.toArray(new XmlTag[0]);
    }

    @Override
    public Project getProject() {
        return project;
    }

    @Override
    public PsiElement getParent() {
        return parent;
    }

    @Override
    public PsiElement[] getChildren() {
        return getSubTags();
    }

    @Override
    public PsiFile getContainingFile() {
        return null;
    }

    @Override
    public String getText() {
        return source.substring(start, end);
    }

    @Override
    public int getTextOffset() {
        return start;
    }

    @Override
    public boolean textMatches(CharSequence text) {
        return getText().contentEquals(text);
    }

    @Override
    public PsiElement getContext() {
        return parent;
    }

    @Override
    public GlobalSearchScope getResolveScope() {
        return new GlobalSearchScope(project);
    }

    @Override
    public void accept(PsiElementVisitor visitor) {
        visitor.visitElement(this);
    }

    @Override
    public void acceptChildren(PsiElementVisitor visitor) {
        subTags.forEach(t -> t.accept(visitor));
    }

    @Override
    public PsiElement replace(PsiElement newElement) {
        throw new UnsupportedOperationException("markup is read-only");
    }

    @Override
    public void delete() {
        throw new UnsupportedOperationException("markup is read-only");
    }
}
