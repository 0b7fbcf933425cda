/* Stand-in for the playback core's PBMixedInfoModel bean (outside code): the playback API names it. */
package com.baijiayun.playback.bean.mixplayback;

public class PBMixedInfoModel {
}
