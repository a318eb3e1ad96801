/*
 * Holds the icerik string from the data object of a Sozlesme response.
 */
package com.dortevan.model.Sozlesme

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class Data(
    @Expose
    @SerializedName("icerik")
    val icerik: String
)
