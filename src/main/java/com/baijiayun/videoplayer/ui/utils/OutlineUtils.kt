package com.baijiayun.videoplayer.ui.utils

import com.baijiayun.videoplayer.bean.TripartiteScreen

/**
 * The index of the entry playing at [currentTime]: the last one whose time is not after it, or
 * the first entry when playback has not reached any. The list is in time order.
 */
fun List<TripartiteScreen.ContentBean>.findIndexWithTimes(currentTime: Int): Int {
    var index = 0
    for (i in indices) {
        if (this[i].time > currentTime) break
        index = i
    }
    return index
}
