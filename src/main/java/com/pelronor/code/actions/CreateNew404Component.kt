/*
 * Adds a context action that asks for a module name on a selected directory and builds a fixed
 * folder tree under it. Each new file is filled with template text read from the plugin's
 * classpath under /404demo. actionPerformed gathers the directory and the name, and turns any
 * exception into an error dialog. doCreate404ComponentDir creates the folders and files in order,
 * reading each template through readDemoFileString. It ends with refreshProject so the IDE sees
 * files that were written straight to disk.
 */
package com.pelronor.code.actions

import com.intellij.ide.SaveAndSyncHandler
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.ui.Messages
import com.intellij.openapi.vfs.VirtualFileManager
import com.intellij.openapi.vfs.newvfs.impl.VirtualDirectoryImpl
import com.intellij.util.io.createDirectories
import com.intellij.util.io.createFile
import com.intellij.util.io.write

import java.io.BufferedReader
import java.io.File
import java.io.InputStreamReader
import java.nio.file.FileAlreadyExistsException
import java.nio.file.Path
import java.nio.file.Paths

class CreateNew404Component : AnAction() {
    override fun actionPerformed(e: AnActionEvent) {
        // The action works on a directory; with a file or nothing selected it does nothing.
        val directory = e.dataContext.getData("virtualFile") as? VirtualDirectoryImpl ?: return
        // The file-system path of the chosen directory is the root under which the module folder
        // is made.
        val selectedPath = directory.path
        val componentName = Messages.showInputDialog("创建示例模块", "输入模块名称:", null, null, null)
        // A null result means the dialog was cancelled, so nothing is created.
        if (componentName != null) {
            try {
                // Any exception raised while building the tree, including one from reading a
                // template, reaches the catch below.
                doCreate404ComponentDir(selectedPath, componentName)
            } catch (ex: Exception) {
                // A file that already exists shows the same-name message; any other failure, such as
                // a missing template resource, shows its own.
                val message = if (ex is FileAlreadyExistsException) "已存在同名的文件夹" else ex.toString()
                // The message is shown with an empty options array and index 0 as the default
                // choice.
                Messages.showDialog(e.project, message, "创建失败", arrayOf<String>(), 0, null)
            }
        }
    }

    private fun doCreate404ComponentDir(src: String, componentName: String) {
        // The module root is the selected path plus the typed name. For example, /p/src with the
        // name home gives /p/src/home, and the two files below become /p/src/home/home.html and
        // /p/src/home/home.js.
        val componentRootPath: Path = Paths.get(src + File.separator + componentName)

        componentRootPath.createDirectories()
        //创建src/componentName/componentName.html
        val componentRootHtml: Path = Paths.get(componentRootPath.toString(), "$componentName.html")
        // Each file is created before it is written. A name clash with an existing file therefore
        // raises FileAlreadyExistsException here and stops the build at that point.
        componentRootHtml.createFile()
        // Template names in the resource folder are fixed; only the target names follow
        // componentName.
        componentRootHtml.write(
            readDemoFileString("/404demo/projectModuleOne.html")
        )
        //创建src/componentName/componentName.js
        val componentRootJs: Path = Paths.get(componentRootPath.toString(), "$componentName.js")
        componentRootJs.createFile()
        componentRootJs.write(
            readDemoFileString("/404demo/projectModuleOne.js")
        )

        //创建src/componentName/router/index.js
        val componentRouterPath: Path = Paths.get(src + File.separator + componentName + File.separator + "router")
        // This is the same directory as componentRootPath plus router, built again from the raw
        // strings.
        componentRouterPath.createDirectories()
        val componentRouterIndexJs: Path = Paths.get(componentRouterPath.toString(), "index.js")
        componentRouterIndexJs.createFile()
        componentRouterIndexJs.write(
            readDemoFileString("/404demo/router/index.js")
        )
        //创建src/componentName/router/routes.js
        val componentRouterRoutesJs: Path = Paths.get(componentRouterPath.toString(), "routes.js")
        componentRouterRoutesJs.createFile()
        componentRouterRoutesJs.write(
            readDemoFileString("/404demo/router/routes.js")
        )

        //创建src/componentName/modulePart
        val componentModulePartPath: Path =
            Paths.get(src + File.separator + componentName + File.separator + "modulePart")
        componentModulePartPath.createDirectories()
        //创建src/componentName/modulePart/modulePart1
        val componentModulePart1Path: Path =
            Paths.get(src + File.separator + componentName + File.separator + "modulePart" + File.separator + "modulePart1")
        // modulePart1 gets a vue file and a routes.js, plus a part subfolder holding one
        // component.
        componentModulePart1Path.createDirectories()
        //创建src/componentName/modulePart/modulePart1/modulePart1.vue
        val componentModulePart1Vue: Path = Paths.get(componentModulePart1Path.toString(), "modulePart1.vue")
        componentModulePart1Vue.createFile()
        componentModulePart1Vue.write(
            readDemoFileString("/404demo/modulePart/modulePart1/modulePart1.vue")
        )
        //创建src/componentName/modulePart/modulePart1/routes.js
        val componentModulePart1Js: Path = Paths.get(componentModulePart1Path.toString(), "routes.js")
        componentModulePart1Js.createFile()
        componentModulePart1Js.write(
            readDemoFileString("/404demo/modulePart/modulePart1/routes.js")
        )
        //创建src/componentName/modulePart/modulePart1/part
        val componentModulePart1PartPath: Path =
            Paths.get(src + File.separator + componentName + File.separator + "modulePart" + File.separator + "modulePart1" + File.separator + "part")
        componentModulePart1PartPath.createDirectories()
        //创建src/componentName/modulePart/modulePart1/part/partComponent.vue
        val componentModulePart1PartVue: Path = Paths.get(componentModulePart1PartPath.toString(), "partComponent.vue")
        componentModulePart1PartVue.createFile()
        componentModulePart1PartVue.write(
            readDemoFileString("/404demo/modulePart/modulePart1/part/partComponent.vue")
        )

        // This runs only after every file has been written. The writes went through java.nio
        // rather than the IDE's virtual file system, so without it the new tree may not show in
        // the project view.
        refreshProject()
    }

    private fun readDemoFileString(file: String): String {
        // The leading slash makes the path absolute from the classpath root rather than relative
        // to this class's package.
        val stream = this::class.java.getResourceAsStream(file)
        val bufferedReader = BufferedReader(InputStreamReader(stream, "UTF-8"))
        // use closes the reader, and through it the resource stream, even when reading fails; the
        // whole template comes back as one string.
        return bufferedReader.use { it.readText() }
    }

    private fun refreshProject() {
        // Open editors are saved first, then open files are refreshed, and finally the whole
        // virtual file system. The true argument makes that last refresh asynchronous, so this
        // returns before it ends.
        FileDocumentManager.getInstance().saveAllDocuments()
        SaveAndSyncHandler.getInstance().refreshOpenFiles()
        VirtualFileManager.getInstance().refreshWithoutFileWatcher(true)
    }
}
