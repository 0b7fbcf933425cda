/*
 * Holds one album entry read from JSON, with Gson's SerializedName mapping the snake_case keys
 * onto these properties; being Serializable, it can also be written with Java serialization.
 */
package com.baijiayun.videoplayer.ui.bean

import com.baijiayun.livebase.models.LPDataModel
import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * isExpired keeps the raw Int from is_effective_expired rather than a Boolean.
 */
data class AlbumItemData(
    @SerializedName("room_id")
    val roomId: Long,

    @SerializedName("session_id")
    val sessionId: Long,

    val version: Int,

    @SerializedName("play_token")
    val token: String,

    @SerializedName("vid")
    val videoId: Long,

    @SerializedName("preface_url")
    val prefaceUrl: String?,

    val name: String,

    @SerializedName("is_effective_expired")
    val isExpired: Int
) : LPDataModel(), Serializable
