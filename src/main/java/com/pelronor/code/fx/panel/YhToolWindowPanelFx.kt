/*
 * Builds a tool window's content by embedding a JavaFX scene in Swing. A JFXPanel is added at once
 * to the parent of the tool window's component. The FXML layout, its controller bound to the
 * project and its stylesheet are loaded later on the JavaFX thread, so the panel is empty until
 * its scene is set.
 */
package com.pelronor.code.fx.panel

import com.intellij.openapi.project.Project
import com.intellij.openapi.wm.ToolWindow
import com.intellij.openapi.wm.ToolWindowFactory
import com.pelronor.code.fx.controller.YhToolWindowPanelFxController
import javafx.application.Platform
import javafx.embed.swing.JFXPanel
import javafx.fxml.FXMLLoader
import javafx.scene.Scene
import javafx.scene.layout.VBox

class YhToolWindowPanelFx : ToolWindowFactory {

    override fun createToolWindowContent(project: Project, toolWindow: ToolWindow) {
        // Creating a JFXPanel starts the JavaFX runtime, which the Platform.runLater call below
        // needs in order to run.
        val fxPanel = JFXPanel()
        val component = toolWindow.component
        // Keeps the JavaFX runtime alive after its last window closes, so later runLater calls
        // still execute.
        Platform.setImplicitExit(false)

        // 在FX线程中加载并创建界面内容
        Platform.runLater {
            // 创建FXML加载器
            val loader = FXMLLoader()

            // 获取FXML文件路径
            loader.location = javaClass.getResource("/fx/YhToolWindowPanelFx.fxml")
            // Setting the class loader lets the FXML resolve classes that the layout references.
            loader.classLoader = javaClass.classLoader

            /// 设置控制器
            loader.setController(YhToolWindowPanelFxController(project))

            // 加载FXML文件
            val root = loader.load<VBox>()

            // 创建场景
            val scene = Scene(root)
            scene.stylesheets.add(javaClass.getResource("/fx/css/YhToolWindowPanelFx.css").toExternalForm())

            // 设置场景到JFXPanel
            fxPanel.scene = scene
        }

        // 将JFXPanel添加到Swing界面
        component.parent.add(fxPanel)
    }
}
