/*
 * Gson model for the top-level JSON object, whose results field holds the list.
 */
package com.dortevan.model.Duyurular

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class DuyuruSonuc(
    @SerializedName("results")
    @Expose
    val results: Results
)
