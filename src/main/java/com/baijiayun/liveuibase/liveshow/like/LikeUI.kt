/*
 * Keeps a live-room like counter that joins the server total with the viewer's own taps. Each tap
 * plays a heart and raises the shown count at once. It also restarts a 500 ms send timer, so a
 * burst of taps goes out as one request. Server updates, read on the main thread, reset the shown
 * count and queue hearts for other viewers' likes, which a 50 ms ticker plays out bit by bit. The
 * ticker draws on the heart layout from the first tap, and release stops both streams and the
 * pending send.
 */
package com.baijiayun.liveuibase.liveshow.like

import com.baijiayun.livecore.context.LiveRoom
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit
import kotlin.math.min
import kotlin.random.Random

class LikeUI(private val liveRoom: LiveRoom) {

    companion object {
        const val LIKE_SEND_INTERVAL = 500L
    }

    /**
     * Taps not yet sent, and taps sent since the last server update; both are added to the server
     * total to form showCount.
     */
    private var waitingCount = 0
    private var hasSendCount = 0
    /**
     * Stays -1 until the first server update, so that update sets the count without playing
     * hearts.
     */
    private var showCount = -1
    private var waitingShowCount = 0

    private var countChangeListener: ((Int) -> Unit)? = null

    private val sendHeartRunnable = Runnable {
        liveRoom.liveShowVM.requestSendLiveLike(waitingCount)
        hasSendCount += waitingCount
        waitingCount = 0
    }

    private var disposableOfLikeCountChange: Disposable? = null

    private var heartLayout: TCHeartLayout? = null
    private var marginEnd = 0

    init {
        disposableOfLikeCountChange =
                liveRoom.liveShowVM
                        .observableOfLiveLikeCountChange
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe {
                            // Shown count without unsent taps; a higher server total means others
                            // liked in the meantime. For example, showCount 10 with 2 waiting
                            // gives 8, so a total of 12 queues 4 hearts.
                            val current = showCount - waitingCount
                            if (current < it && showCount != -1) {
                                waitingShowCount += it + waitingCount - showCount
                                // The cap of 100 keeps a large jump from queuing a long animation;
                                // a new ticker starts only if none is running.
                                waitingShowCount = min(waitingShowCount, 100)
                                if (disposableOfLikeHeart == null) {
                                    disposableOfLikeHeart =
                                            Observable.interval(50, TimeUnit.MILLISECONDS)
                                                    .observeOn(AndroidSchedulers.mainThread())
                                                    .subscribe(heartTick())
                                }
                            }
                            showCount = waitingCount + liveRoom.liveShowVM.liveLikeCount
                            // The new server total already counts the sent taps, so they are no
                            // longer added on top.
                            hasSendCount = 0
                            countChangeListener?.invoke(showCount)
                        }
        liveRoom.liveShowVM.requestLiveLikeCount()
    }

    fun isSupportLiveLike(): Boolean {
        return liveRoom.partnerConfig.enableLiveSellInteractionLike
    }

    fun release() {
        disposableOfLikeCountChange?.dispose()
        disposableOfLikeHeart?.dispose()
        heartLayout?.removeCallbacks(sendHeartRunnable)
    }

    fun addFavor(
            heartLayout: TCHeartLayout,
            marginEnd: Int
    ) {
        // Only the first layout is kept, and the ticker draws incoming hearts on it.
        if (this.heartLayout == null) {
            this.heartLayout = heartLayout
            this.marginEnd = marginEnd
        }
        heartLayout.addFavor(marginEnd)
        // Removing and reposting the runnable restarts the 500 ms wait on each tap, so a request
        // goes out only once tapping pauses.
        heartLayout.removeCallbacks(sendHeartRunnable)
        waitingCount++
        showCount = liveRoom.liveShowVM.liveLikeCount + hasSendCount + waitingCount
        countChangeListener?.invoke(showCount)
        heartLayout.postDelayed(sendHeartRunnable, LIKE_SEND_INTERVAL)
    }

    fun setCountChangeListener(countChangeListener: ((Int) -> Unit)?) {
        this.countChangeListener = countChangeListener
    }

    private var disposableOfLikeHeart: Disposable? = null

    // Shows the pending hearts from other viewers a few at a time, stopping once none are left.
    private fun heartTick() = Consumer<Long> {
        val oldWaiting = waitingShowCount
        // Each 50 ms tick shows a fifth of the queue, rounded up, so 100 queued shows 20 and
        // leaves 80, and the last few go one a tick.
        val newWaiting = (oldWaiting + 4) / 5
        waitingShowCount -= newWaiting
        repeat(newWaiting) {
            heartLayout?.postDelayed({
                // Each heart waits a random delay under 50 ms and is skipped if the layout is off
                // screen.
                if (heartLayout?.isShown == true)
                    heartLayout?.addFavor(marginEnd)
            }, Random.nextLong(50))
        }
        if (waitingShowCount == 0) {
            disposableOfLikeHeart?.dispose()
            disposableOfLikeHeart = null
        }
    }
}
