// Part of the stand-in IDE (not the real IDE): a helper for the Java PSI stand-in (standin.psi),
// placed in JavaParser's package to reach the lexical-preserving printer's text of a node.
package com.github.javaparser.printer.lexicalpreservation;

import com.github.javaparser.GeneratedJavaParserConstants;
import com.github.javaparser.ast.Node;
import java.util.List;

public final class KeepIndent {
    private KeepIndent() {
    }

    /**
     * Runs a removal of one of parent's children. Removing the last child of a block takes the
     * indentation of the block's closing brace along; this puts it back.
     */
    public static void removeKeepingIndent(Node parent, Runnable removal) {
        if (!LexicalPreservingPrinter.isAvailableOn(parent)) {
            removal.run();
            return;
        }
        String indent = closingIndent(parent);
        removal.run();
        NodeText text = LexicalPreservingPrinter.getOrCreateNodeText(parent);
        int last = text.numberOfElements() - 1;
        if (!indent.isEmpty() && last > 0 && text.getTextElement(last - 1).isNewline()) {
            text.addToken(last, GeneratedJavaParserConstants.SPACE, indent);
        }
    }

    /** The spaces and tabs that start the line of the parent's last token, if nothing else does. */
    private static String closingIndent(Node parent) {
        List<TextElement> elements = LexicalPreservingPrinter.getOrCreateNodeText(parent).getElements();
        StringBuilder indent = new StringBuilder();
        int i = elements.size() - 2;
        for (; i >= 0 && elements.get(i).isSpaceOrTab(); i--) {
            indent.insert(0, elements.get(i).expand());
        }
        return i >= 0 && elements.get(i).isNewline() ? indent.toString() : "";
    }
}
