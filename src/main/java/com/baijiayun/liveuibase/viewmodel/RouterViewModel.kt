package com.baijiayun.liveuibase.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.baijiayun.livecore.context.LiveRoom
import com.baijiayun.livecore.models.LPInteractionAwardModel
import com.baijiayun.livecore.models.imodels.IMediaModel
import com.baijiayun.livecore.ppt.PPTView
import com.baijiayun.liveuibase.speaklist.Switchable
import com.baijiayun.liveuibase.widgets.toolbar.BaseGraphMenuWindow
import com.baijiayun.liveuibase.widgets.toolbar.ColorSelectData
import com.baijiayun.liveuibase.widgets.toolbar.ShapeChangeData
import com.baijiayun.liveuibase.widgets.toolbar.WidthSelectData

/**
 * The live room screen's shared state, scoped to its activity: the room, the main video, the
 * drawing settings and the actions the panels ask of each other.
 */
class RouterViewModel : ViewModel() {
    lateinit var liveRoom: LiveRoom

    /** The LiveEE layout, where full screen also turns the screen. */
    var isLiveEE = false

    /** A live-selling room, whose shop is a centred card. */
    var liveShow = false

    fun isSupportLiveShow(): Boolean = liveShow

    val actionCloseShopFragment = MutableLiveData<Boolean>()
    var mainVideoItem: Switchable? = null

    /** The item asked into full screen; null when it leaves it. */
    val switch2FullScreen = MutableLiveData<Switchable?>()

    /** The item asked into max screen, in the courseware's place; null when it goes back. */
    val switch2MaxScreen = MutableLiveData<Switchable?>()
    val pptViewData = MutableLiveData<PPTView>()
    val actionNavigateToPPTDrawing = MutableLiveData<ShapeChangeData>()
    val drawColorChange = MutableLiveData<ColorSelectData?>()
    val drawGraphChange = MutableLiveData<BaseGraphMenuWindow.OnShapeChangeModel?>()
    val drawWidthChange = MutableLiveData<WidthSelectData>()
    val drawTextSizeChange = MutableLiveData<Int>()
    val actionAttachLocalVideo = MutableLiveData<Boolean>()
    val actionAttachLocalAudio = MutableLiveData<Boolean>()
    private val inPiP = MutableLiveData(false)

    fun isInPiP(): MutableLiveData<Boolean> = inPiP

    val notifyRemotePlayableChanged = MutableLiveData<IMediaModel>()
    val notifyPresenterChange = MutableLiveData<Pair<String, IMediaModel>>()
    val notifyAward = MutableLiveData<LPInteractionAwardModel>()

    /** Awards by user number. */
    val awardRecord = HashMap<String, LPInteractionAwardModel.AwardRecord>()
    val shouldAttachVideo = MutableLiveData<Boolean>()
    val shouldAttachVideoValue: Boolean
        get() = shouldAttachVideo.value == true
}
