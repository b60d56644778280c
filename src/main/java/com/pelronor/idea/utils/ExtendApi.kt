/*
 * Adds a clearSelection extension to JavaFX TableView, ComboBox and ListView that clears each
 * control's selection model.
 */
package com.pelronor.idea.utils

import javafx.scene.control.ComboBox
import javafx.scene.control.ListView
import javafx.scene.control.TableView

fun TableView<*>.clearSelection() {
    this.selectionModel.clearSelection()
}

fun ComboBox<*>.clearSelection() {
    this.selectionModel.clearSelection()
}

fun ListView<*>.clearSelection() {
    this.selectionModel.clearSelection()
}
