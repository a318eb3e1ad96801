/*
 * Registration reply body; unlike the member-info version, data is nullable, so callers must check
 * it before reading entries.
 */
package com.dortevan.model.UyeKayit

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class Results(
    @Expose @SerializedName("data") val data: List<Data>? = null,
    @Expose @SerializedName("response") val response: String,
    @Expose @SerializedName("status") val status: Int
)
