/*
 * Checks that ok and cancel actions set on a BaseDialog after it is built are the ones its buttons
 * run, and that the ok button shows the label given with its action.
 */
package com.pelronor.code.generate.base

import com.intellij.openapi.project.Project
import org.junit.Assert.assertEquals
import org.junit.Test
import java.awt.event.ActionEvent
import java.nio.file.Files
import javax.swing.AbstractAction
import javax.swing.JPanel

class BaseDialogTest {

    @Test
    fun actionsSetAfterConstructionRunFromTheirButtons() {
        val dialog = object : BaseDialog(Project(Files.createTempDirectory("dialog"))) {
            override fun doCenterPanel(project: Project) = JPanel()
        }
        var ran = ""
        dialog.setOkAction("生成", object : AbstractAction() { override fun actionPerformed(e: ActionEvent?) { ran += "ok " } })
        dialog.setCancelAction("关闭", object : AbstractAction() { override fun actionPerformed(e: ActionEvent?) { ran += "cancel" } })
        // The clicks run in order, so ran reads ok, then cancel.
        dialog.getButton(dialog.okAction).doClick()
        dialog.getButton(dialog.cancelAction).doClick()
        assertEquals("ok cancel", ran)
        assertEquals("生成", dialog.getButton(dialog.okAction).text)
    }
}
