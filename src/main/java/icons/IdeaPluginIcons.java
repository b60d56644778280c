package icons;

import com.intellij.openapi.util.IconLoader;

import javax.swing.Icon;

/**
 * Icon辅助类.
 * <p>
 * 该类主要用于组织项目中用到的Idea 图标.
 * </p>
 */
public class IdeaPluginIcons {

  /**
   * Icon of the create interface tool bar.
   */
  public static final Icon CreateInterfaceToolBar = IconLoader.getIcon("/icons/S.png");

  /**
   * Icon of the create controller tool bar.
   */
  public static final Icon CreateControllerToolBar = IconLoader.getIcon("/icons/C.png");

  /**
   * Icon of the create Jsp tool bar.
   */
  public static final Icon CreateJspToolBar = IconLoader.getIcon("/icons/J.png");

  /**
   * Icon of the create ta component tool bar.
   */
  public static final Icon CreateTaComponentToolBar = IconLoader.getIcon("/icons/T.png");

  /**
   * Icon of the create domain tool bar.
   */
  public static final Icon CreateDomainToolBar = IconLoader.getIcon("/icons/D.png");

  /**
   * Icon for the plugin tool window. All icons are loaded once, when this class is first
   * initialized, from paths on the plugin classpath; a missing file surfaces at that point.
   */
  public static final Icon YhToolWindow = IconLoader.getIcon("/icons/ToolWindow.png");


}
