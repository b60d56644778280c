/*
 * Wraps IDE platform calls needed after files are written to disk: copying text to the system
 * clipboard, saving and refreshing so the IDE sees disk changes, opening a file in an editor, and
 * reformatting it. The functions share no state, but openCurFile returns the VirtualFile that
 * reformatFile takes, so a caller can open a file and then reformat it.
 */
package com.pelronor.idea.utils

import com.intellij.ide.SaveAndSyncHandler
import com.intellij.openapi.command.WriteCommandAction
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.openapi.vfs.VirtualFileManager
import com.intellij.psi.PsiManager
import com.intellij.psi.codeStyle.CodeStyleManager
import java.awt.Toolkit
import java.awt.datatransfer.StringSelection
import java.io.File

object CommonUtil {

    /**
     * copy to system clipboard
     */
    fun setClipboardString(text: String) {
        val sysClip = Toolkit.getDefaultToolkit().systemClipboard
        //封装要复制的内容
        val trans = StringSelection(text)
        // A null owner means no callback arrives when another application later replaces the
        // clipboard contents.
        sysClip.setContents(trans, null)
    }

    /***
     * Synchronous idea refresh project files
     */
    fun synchronizeIdea() {
        // Saving first writes pending editor edits to disk before the refresh reads files back
        // from disk.
        FileDocumentManager.getInstance().saveAllDocuments()
        // Refresh open files
        SaveAndSyncHandler.getInstance().refreshOpenFiles()
        // The true argument makes the refresh asynchronous, so changes may not be visible yet when
        // this returns.
        VirtualFileManager.getInstance().refreshWithoutFileWatcher(true)
    }

    /**
     * open file
     */
    fun openCurFile(file: File, project: Project): VirtualFile? {
        // Refreshing before the lookup lets a file just created through java.io be found; the
        // result is null if no file exists at that path.
        val virtualFile: VirtualFile? = LocalFileSystem.getInstance().refreshAndFindFileByIoFile(file)
        if (virtualFile != null) {
            FileEditorManager.getInstance(project).openFile(virtualFile, true)
        }
        return virtualFile
    }

    /**
     * reformat file
     */
    fun reformatFile(project: Project, file: VirtualFile) {
        // Reformatting changes the document, which the platform allows only inside a write
        // command.
        WriteCommandAction.runWriteCommandAction(project) {
            val psiFile = PsiManager.getInstance(project).findFile(file)
            if (psiFile != null) {
                CodeStyleManager.getInstance(project).reformat(psiFile)
            }
        }
    }

}
