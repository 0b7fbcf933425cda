/*
 * Links an `IBJYVideoPlayer` to LiveData for the UI: playing time, split-screen text and sign-in
 * prompts. `subscribe` must be called once with the player before the other methods do anything.
 * It stores the sign points in ascending order of seconds and adds listeners that pause the player
 * at a sign point, whether playback reaches it or a seek skips over it. `onSign` removes the
 * answered point and resumes play. When the view model is cleared, only the video-info
 * subscription is disposed.
 */
package com.baijiayun.videoplayer.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.baijiayun.bjyutils.reactivex.RxUtils
import com.baijiayun.videoplayer.IBJYVideoPlayer
import com.baijiayun.videoplayer.bean.TripartiteScreen
import com.baijiayun.videoplayer.bean.VideoItem
import com.baijiayun.videoplayer.ui.bean.SignModel

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.util.Collections

class VideoPlayViewModel : ViewModel() {
  private var subscriptionOfVideoInfo: Disposable? = null
  private var bjyVideoPlayer: IBJYVideoPlayer? = null
  val tripartiteScreenLiveData: MutableLiveData<TripartiteScreen> = MutableLiveData()
  val playingTimeLiveData = MutableLiveData<Int>()
  val showSignDialog: MutableLiveData<SignModel> = MutableLiveData()
  /**
   * Maps each sign point's second to its model. Because inserts follow the sorted list, the keys
   * run in ascending order. With duplicate seconds, the later model replaces the earlier one.
   */
  private val signModelMap = LinkedHashMap<Int, SignModel>()

  override fun onCleared() {
    super.onCleared()
    RxUtils.dispose(subscriptionOfVideoInfo)
  }

  fun onSign(signModel: SignModel) {
    // Removing the point stops it from firing again when playback passes that second later.
    signModelMap.remove(signModel.seconds)
    bjyVideoPlayer?.play()
  }

  fun seek(time: Int) {
    bjyVideoPlayer?.seek(time)
  }

  fun subscribe(
    bjyVideoPlayer: IBJYVideoPlayer,
    isVideoPlayTriple: Boolean = true,
    signModelList: List<SignModel> = ArrayList()
  ) {
    this.bjyVideoPlayer = bjyVideoPlayer
    if (signModelList.isNotEmpty()) {
      // Sorted first so the map's insertion order, and so its key order, is ascending.
      Collections.sort(signModelList) { o1, o2 -> o1.seconds - o2.seconds }
      signModelList.forEach { signModelMap[it.seconds] = it }
    }
    if (isVideoPlayTriple) {
      subscriptionOfVideoInfo = bjyVideoPlayer.loadVideoInfoObservable
              .filter { it.tripartiteScreen != null }
              .map {
                val contentList = it.tripartiteScreen.txt.content
                if (contentList.isNotEmpty()) {
                  // The text content is sorted by time in place before `observeOn`, so the sorting
                  // does not run on the main thread.
                  contentList.sortWith(Comparator { data, t1 ->
                    data.time - t1.time
                  })
                }
                it
              }
              .observeOn(AndroidSchedulers.mainThread())
              .subscribe({ tripartiteScreenLiveData.value = it.tripartiteScreen })
    }
    bjyVideoPlayer.addOnPlayingTimeChangeListener { currentTime, _ ->
      playingTimeLiveData.value = currentTime
      if (signModelMap.isEmpty()) {
        return@addOnPlayingTimeChangeListener
      }
      // Matches only an exact second. A tick that never reports that exact value does not trigger
      // the sign.
      if (signModelMap.containsKey(currentTime)) {
        showSignDialog.value = signModelMap[currentTime]
        bjyVideoPlayer.pause()
      }
    }
    bjyVideoPlayer.addOnSeekCompleteListener { _, toTime ->
      playingTimeLiveData.value = toTime
    }
    // Example: sign points at 30 and 40, seek from 10 to 50. Then 11 <= 30 < 50, so 30 is chosen.
    // A backward seek gives an empty range and triggers nothing.
    bjyVideoPlayer.addOnSeekCompleteListener { fromTime, toTime ->
      // a seek that skips over a sign point stops at it and shows the sign dialog
      for (key in signModelMap.keys) {
        val contain = fromTime + 1 <= key && key < toTime
        if (contain) {
          showSignDialog.value = signModelMap[key]
          // The map keeps the sorted order, so the player is moved back to the earliest skipped
          // point.
          bjyVideoPlayer.seek(key)
          bjyVideoPlayer.pause()
          break
        }
      }
    }
  }

}
