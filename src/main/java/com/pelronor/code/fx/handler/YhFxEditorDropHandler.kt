/*
 * Inserts text dragged onto an editor at that editor's caret. canHandleDrop must run first because
 * it stores the first offered flavor, and only when that flavor is text. handleDrop then reads the
 * transfer through that flavor, normalises line endings and inserts the result inside a write
 * command.
 */
package com.pelronor.code.fx.handler

import com.intellij.openapi.command.WriteCommandAction
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.EditorDropHandler
import com.intellij.openapi.fileEditor.impl.EditorWindow
import com.intellij.openapi.project.Project
import java.awt.datatransfer.DataFlavor
import java.awt.datatransfer.Transferable

class YhFxEditorDropHandler(private val textEditor: Editor): EditorDropHandler {
    /**
     * Set only by a canHandleDrop call that returns true; handleDrop reads it.
     */
    private lateinit var flavor: DataFlavor
    override fun canHandleDrop(transferFlavors: Array<out DataFlavor>?): Boolean {
        if (transferFlavors != null) {
            // Only the first offered flavor is kept for reading, so a drop whose first flavor is
            // not text, such as dropped files, is left to the editor.
            if(transferFlavors.isEmpty() || !transferFlavors[0].isFlavorTextType) return false
            flavor = transferFlavors[0]
        } else {
            return false
        }
        return true
    }

    override fun handleDrop(t: Transferable?, project: Project?, editorWindow: EditorWindow?) {
        if (project != null && t != null) {
            val reader = flavor.getReaderForText(t)
            // use closes the reader once all of the text is read.
            val readText = reader.use { it.readText() }
            insertIntoFile(project, textEditor, readText)
        }
    }

    private fun insertIntoFile(project: Project, textEditor: Editor, content: String) {
        // For example, "a\r\nb" becomes "a\nb"; a lone "\r" is left as it is.
        val newContent = content.replace("\r\n", "\n")
        val document = textEditor.document
        val caretModel = textEditor.caretModel
        // Insertion goes at the caret, not at the drop location.
        val offset = caretModel.offset
        WriteCommandAction.writeCommandAction(project).run<Exception> {
            document.insertString(offset, newContent)
        }
    }
}
