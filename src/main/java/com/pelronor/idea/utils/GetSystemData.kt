package com.pelronor.idea.utils

import java.time.LocalDate

object GetSystemData {
    /***
     * Get os user name
     */
    fun getAuthor(): String = System.getenv()["USERNAME"] ?: "Unknown"

    /***
     * Get current date
     */
    fun getCurrentDate(): String {
        // ISO format in the local time zone, for example 2024-03-05.
        return LocalDate.now().toString()
    }
}
