/*
 * Maps one JSON entry's TownID and TownName keys onto two string properties.
 */
package com.dortevan.model.Konum

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class Data(
    @Expose
    @SerializedName("TownID")
    val townID: String,
    @Expose
    @SerializedName("TownName")
    val townName: String
)
