/*
 * Provides an in-memory, read-only file that carries chart data for the chart editor. It reports
 * the source file's parent as its own parent and swallows IOException from rename, so a rename
 * never throws that exception.
 */
package com.intellij.dataspell.charteditor

import com.intellij.openapi.vfs.VirtualFile
import com.intellij.testFramework.LightVirtualFile
import java.io.IOException

internal class ChartVirtualFile(
    val chartData: DSChartData,
    val sourceFile: VirtualFile,
    filename: String
) : LightVirtualFile(filename, ChartFileType.getInstance(), "") {

    override fun rename(requestor: Any?, newName: String) {
        try {
            super.rename(requestor, newName)
        }
        catch (e: IOException) {
            // ignore
        }
    }

    override fun getParent(): VirtualFile {
        return sourceFile.parent
    }

    override fun isWritable(): Boolean {
        return false
    }
}
