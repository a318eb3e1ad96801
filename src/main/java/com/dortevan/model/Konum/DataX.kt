/*
 * Maps one JSON entry's DistrictName, NeighborhoodID and NeighborhoodName keys onto strings;
 * ResultsX lists these under data.
 */
package com.dortevan.model.Konum

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class DataX(
    @Expose
    @SerializedName("DistrictName")
    val districtName: String,
    @Expose
    @SerializedName("NeighborhoodID")
    val neighborhoodID: String,
    @Expose
    @SerializedName("NeighborhoodName")
    val neighborhoodName: String
)
