// Stand-in for IntelliJ IDEA (not the real IDE): only what the plug-in and the launcher call.
package com.intellij.codeInspection.ui;

import com.intellij.codeInspection.InspectionProfileEntry;
import java.awt.FlowLayout;
import java.lang.reflect.Field;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import java.text.NumberFormat;

/** A label and a number field bound to the owner's public int field of that name. */
public class SingleIntegerFieldOptionsPanel extends JPanel {
    private final JFormattedTextField field;

    public SingleIntegerFieldOptionsPanel(String labelString, InspectionProfileEntry owner, String property) {
        super(new FlowLayout(FlowLayout.LEFT));
        NumberFormat format = NumberFormat.getIntegerInstance();
        format.setGroupingUsed(false);
        field = new JFormattedTextField(format);
        field.setColumns(4);
        try {
            Field target = owner.getClass().getField(property);
            field.setValue(target.getInt(owner));
            // Writes the field back only when the edit is committed (Enter or focus loss), unlike
            // IntelliJ, which writes on each edit.
            field.addPropertyChangeListener("value", e -> {
                if (field.getValue() instanceof Number) {
                    try {
                        target.setInt(owner, ((Number) field.getValue()).intValue());
                    } catch (IllegalAccessException ex) {
                        throw new IllegalStateException(ex);
                    }
                }
            });
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("No int field '" + property + "' in " + owner.getClass().getName(), e);
        }
        add(new JLabel(labelString));
        add(field);
    }

    public JFormattedTextField getValueField() {
        return field;
    }
}
