/*
 * Gson model for results whose data key is an array of Data items, alongside response text and
 * status.
 */
package com.dortevan.model.Duyurular

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class Results(
    @SerializedName("data")
    @Expose
    val `data`: List<Data>,
    @SerializedName("response")
    @Expose
    val response: String,
    @SerializedName("status")
    @Expose
    val status: Int
)
