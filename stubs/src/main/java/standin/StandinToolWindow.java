// Part of the stand-in IDE (not the real IDE): a tool window, its component inside a container.
package standin;

import com.intellij.openapi.wm.ToolWindow;
import java.awt.BorderLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;

/** The content component sits at the top of the container; what is added to the container fills the rest. */
public class StandinToolWindow implements ToolWindow {
    private final JPanel container = new JPanel(new BorderLayout());
    private final JPanel component = new JPanel();

    public StandinToolWindow() {
        container.add(component, BorderLayout.NORTH);
    }

    @Override
    public JComponent getComponent() {
        return component;
    }

    public JPanel getContainer() {
        return container;
    }
}
