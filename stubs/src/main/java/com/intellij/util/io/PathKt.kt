// Stand-in for IntelliJ IDEA (not the real IDE): only what the plug-in and the launcher call.
@file:JvmName("PathKt")

package com.intellij.util.io

import java.nio.charset.StandardCharsets
import java.nio.file.Files
import java.nio.file.Path

fun Path.createDirectories(): Path = Files.createDirectories(this)

/** Fails when the file exists. */
fun Path.createFile(): Path {
    parent?.let { Files.createDirectories(it) }
    return Files.createFile(this)
}

fun Path.write(data: String): Path = Files.write(this, data.toByteArray(StandardCharsets.UTF_8))
