/*
 * Turns the database columns or tables selected in the tool window into either a generated VO
 * class file or a JSON snippet on the clipboard, chosen by an integer code passed to map. The VO
 * actions collect columns, either directly or by expanding every selected table through DbUtil,
 * and open YhCreateVoDialog on the UI thread with a callback. That callback renders the VO
 * template, writes the file, syncs the IDE and reformats the file. The JSON actions render the
 * "json" template with lowercased column names, strip trailing commas, copy the text and show it
 * in a dialog.
 */
package com.pelronor.idea.`object`

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.Messages
import com.sjhy.plugin.tool.FileUtils
import com.pelronor.code.analysis.common.inspections.util.genStringFromVm
import com.pelronor.code.fx.controller.YhToolWindowPanelFxController
import com.pelronor.code.generate.manager.YhTemplateManager
import com.pelronor.code.generate.tool.window.YhCreateVoDialog
import com.pelronor.idea.entitys.YhDasColumn
import com.pelronor.idea.utils.CommonUtil
import com.pelronor.idea.utils.DbUtil
import java.io.File

object YhCommonContextAction {

    @JvmField
    val VO_COLUMN = 1

    @JvmField
    val VO_TABLE = 10

    @JvmField
    val JSON_COLUMN = 2

    @JvmField
    val JSON_TABLE = 20

    @JvmField
    val JSON_TEMPLATE = "json"

    /**
     * The index must equal one of the four codes above, or a RuntimeException is thrown; for
     * example, 10 builds one VO from whole tables and 2 copies JSON for the selected columns.
     */
    fun map(project: Project, index: Int) {
        when (index) {
            VO_COLUMN -> doCreateVoFileFromColumns(project)
            VO_TABLE -> doCreateVoFileFromTables(project)
            JSON_COLUMN -> doCreateJsonToClipBoardFromColumns(project)
            JSON_TABLE -> doCreateJsonToClipBoardFromTables(project)
            else -> throw RuntimeException( "can not run code to here" + this.javaClass)
        }
    }

    private fun doCreateVoFileFromColumns(project: Project) {
        // A null selection does nothing and an empty one returns early; the dialog is built inside
        // invokeLater so the UI work runs on the event dispatch thread.
        YhToolWindowPanelFxController.getSelectedColumns(project)?.let {
            if (it.isEmpty()) {
                return
            }
            ApplicationManager.getApplication().invokeLater {
                val dialog = YhCreateVoDialog(false, project, it, buildCallBackFunc(project))
                dialog.setSize(500, 200)
                dialog.isResizable = false
                dialog.show()
            }
        }
    }

    private fun doCreateJsonToClipBoardFromColumns(project: Project) {
        val context = HashMap<String, Any>()
        YhToolWindowPanelFxController.getSelectedColumns(project)?.let {
            val columns = ArrayList<Map<String, String>>()
            for (yhDasColumn in it) {
                val column = HashMap<String, String>()
                // Each column becomes a one-key map under "name", lowercased, which is the shape
                // the json template reads from "columns".
                column["name"] = yhDasColumn.dasColumn.name.toLowerCase()
                columns.add(column)
            }
            context["columns"] = columns
            // drop trailing commas left by the template
            val fromVm = genStringFromVm(JSON_TEMPLATE, context)
                    .replace(",\n}", "\n}")
                    .replace(",}", "}")
            CommonUtil.setClipboardString(fromVm)
            // The dialog has an empty options array with Messages.OK as the default, so it only
            // shows the copied text.
            ApplicationManager.getApplication().invokeLater { Messages.showDialog("已将\n$fromVm\n代码复制到剪贴板，请在需要的地方使用Ctrl+V快捷键进行粘贴使用", "", arrayOf(), Messages.OK, null) }
        }
    }

    private fun doCreateVoFileFromTables(project: Project) {
        val yhDasTables = YhToolWindowPanelFxController.getSelectedTables(project)
        // Unlike the column path, this result is used without a null check.
        if (yhDasTables.isEmpty()) {
            return
        }
        val columns = ArrayList<YhDasColumn>()
        for (yhDasTable in yhDasTables) {
            // Columns of all selected tables go into one list in selection order, so a single VO
            // gets fields from every table, and same-named columns from two tables both appear.
            val dasColumns = DbUtil.columnsFromTable(yhDasTable.dasTable)
            dasColumns.forEach {
                columns.add(YhDasColumn(it))
            }

        }
        ApplicationManager.getApplication().invokeLater {
            val dialog = YhCreateVoDialog(false, project, columns, buildCallBackFunc(project))
            dialog.setSize(500, 200)
            dialog.isResizable = false
            dialog.show()
        }
    }

    /**
     * The dialog calls this with the target file and template context; the file is written before
     * it is opened, and reformatting happens only when opening returned a file.
     */
    private fun buildCallBackFunc(project: Project): (File, Map<String, Any>) -> Unit = { file, context ->
        genVoClazz(context, file)
        val virtualFile = CommonUtil.openCurFile(file, project)
        if (virtualFile != null) {
            CommonUtil.reformatFile(project, virtualFile)
        }
    }

    /**
     * The write is followed by an IDE sync so that opening the file afterwards finds the new
     * content.
     */
    internal fun genVoClazz(context: Map<String, Any>, file: File) {
        val fromVm = genStringFromVm(YhTemplateManager.VO_TEMPLATE, context)
        FileUtils.getInstance().write(file, fromVm)
        //synchronize vfs
        CommonUtil.synchronizeIdea()
    }

    /**
     * With no selected tables the result is just "{\r\n}". With tables a and b, the text is
     * {\r\n"a" : …,"b" : …,}, and the final ",}" replacement removes the comma after the last
     * table.
     */
    private fun doCreateJsonToClipBoardFromTables(project: Project) {
        val yhDasTables = YhToolWindowPanelFxController.getSelectedTables(project)
        val sb = StringBuilder()
        sb.append("{\r\n")
        for (yhDasTable in yhDasTables) {
            val columns = DbUtil.columnsFromTable(yhDasTable.dasTable)
            val context = HashMap<String, Any>()
            val templateColumns = ArrayList<Map<String, String>>()
            for (dasColumn in columns) {
                val column = HashMap<String, String>()
                column["name"] = dasColumn.name.toLowerCase()
                templateColumns.add(column)
            }
            context["columns"] = templateColumns
            val fromVm = genStringFromVm(JSON_TEMPLATE, context)
            sb.append("\"" + yhDasTable.dasTable.name.toLowerCase() + "\" : ")
            sb.append(fromVm)
            sb.append(",")
        }
        sb.append("}")
        // drop trailing commas left by the template and the table loop
        val json = sb.toString()
                .replace(",\n}", "\n}")
                .replace(",}", "}")
        CommonUtil.setClipboardString(json)
        ApplicationManager.getApplication().invokeLater { Messages.showDialog("已将\r\n${json}\r\n代码复制到剪贴板，请在需要的地方使用Ctrl+V快捷键进行粘贴使用", "", arrayOf(), Messages.OK, null) }
    }
}
