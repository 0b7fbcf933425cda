/*
 * Robolectric tests for the bjyutils helpers: SoundPool volume, the drawable builders, dp
 * conversion, text formatters, clipboard, network and orientation checks, view click streams and
 * SVGADrawable. Each test builds its own inputs on the application context. It then checks the
 * results through Robolectric shadows, drawable getters or counted bitmap pixels. The SVGA sound
 * test pairs SVGASoundManager.init with release in a finally block.
 */
package com.baijiayun.bjyutils

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.RotateDrawable
import android.graphics.drawable.ScaleDrawable
import android.media.AudioManager
import android.view.Gravity
import android.widget.Button
import android.widget.FrameLayout
import com.baijiayun.bjyutils.drawable.DrawableBuilder
import com.baijiayun.bjyutils.drawable.RotateDrawableBuilder
import com.baijiayun.bjyutils.drawable.ScaleDrawableBuilder
import com.baijiayun.bjyutils.drawable.StateListDrawableBuilder
import com.baijiayun.bjyutils.kt.clicks
import com.baijiayun.bjyutils.kt.convertLikeCount
import com.baijiayun.bjyutils.kt.copy
import com.baijiayun.bjyutils.kt.dp
import com.baijiayun.bjyutils.kt.filterEmoji
import com.baijiayun.bjyutils.kt.getDp
import com.baijiayun.bjyutils.kt.getEncodePhoneNumber
import com.baijiayun.bjyutils.kt.getFormatterTime
import com.baijiayun.bjyutils.kt.isMobileNumber
import com.baijiayun.bjyutils.kt.isNetworkAvailable
import com.baijiayun.bjyutils.kt.isOnlyEmojis
import com.baijiayun.bjyutils.kt.isOrientationLandscape
import com.baijiayun.bjyutils.kt.playAudio
import com.baijiayun.bjyutils.kt.removeViewFromParent
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGASoundManager
import com.opensource.svgaplayer.SVGAVideoEntity
import com.opensource.svgaplayer.entities.SVGAAudioEntity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
class BjyUtilsTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    @Test
    fun audioPlaysAtTheMusicVolumeFraction() {
        val am = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        // A third of the maximum keeps the expected fraction below 1, as the last assertion
        // checks. With a maximum of 15, for example, the volume becomes 5 and the fraction about
        // 0.333, so a player that ignored the volume would fail.
        am.setStreamVolume(AudioManager.STREAM_MUSIC, am.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 3, 0)
        val resId = com.example.zonghenggongkao.R.raw.practice_questions
        val pool = playAudio(context, resId)
        // Marking the resource loaded through the shadow lets its recorded playbacks be read back.
        shadowOf(pool).notifyResourceLoaded(resId, true)
        val expected = am.getStreamVolume(AudioManager.STREAM_MUSIC).toFloat() / am.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        assertEquals(expected, shadowOf(pool).getResourcePlaybacks(resId)[0].leftVolume, 0.001f)
        assertTrue(expected < 1f)
    }

    @Test
    fun wrapperBuildersWrapTheInnerDrawable() {
        val inner = ColorDrawable(Color.RED)
        // The wrapper must hand back the very same inner instance, not a copy, with the given
        // pivot and end angle.
        val rotate = RotateDrawableBuilder().drawable(inner).pivotX(0f).toDegrees(90f).build() as RotateDrawable
        assertSame(inner, rotate.drawable)
        assertEquals(0f, rotate.pivotX, 0f)
        assertEquals(90f, rotate.toDegrees, 0f)

        // ScaleDrawable narrows the inner width by scaleWidth × (10000 − level) / 10000 of the
        // bounds. Here that is 200 − 200 × 1 × 0.5 = 100, while the unscaled height keeps the full
        // 100 of the bounds.
        val scale = ScaleDrawableBuilder().drawable(inner).scaleWidth(1f).scaleGravity(Gravity.START).level(5000).build() as ScaleDrawable
        // Inner bounds are computed when the wrapper's bounds are set, so this must follow build,
        // once the level is in place.
        scale.setBounds(0, 0, 200, 100)
        assertEquals(5000, scale.level)
        assertEquals(100, inner.bounds.width())
        assertEquals(100, inner.bounds.height())
    }

    @Test
    fun stateListPicksTheFirstMatchingState() {
        val pressed = ColorDrawable(Color.RED)
        val selected = ColorDrawable(Color.GREEN)
        val normal = ColorDrawable(Color.GRAY)
        // StateListDrawable returns the first entry whose states all match. These checks therefore
        // need pressed to precede selected in the built list, though selected is passed first, and
        // normal to come last as the entry requiring no states.
        val list = StateListDrawableBuilder().selected(selected).pressed(pressed).normal(normal).build()
        list.state = intArrayOf(android.R.attr.state_selected, android.R.attr.state_pressed)
        assertSame(pressed, list.current)
        list.state = intArrayOf(android.R.attr.state_selected)
        assertSame(selected, list.current)
        list.state = intArrayOf()
        assertSame(normal, list.current)

        // multiState takes parallel arrays of state sets and drawables; the assertion only needs
        // the first call's checked entry to win.
        val multi = StateListDrawableBuilder()
            .multiState(arrayOf(intArrayOf(android.R.attr.state_checked), intArrayOf()), arrayOf(selected, normal))
            .multiState(arrayOf(intArrayOf()), arrayOf(pressed, pressed))
            .multiBuild()
        multi.state = intArrayOf(android.R.attr.state_checked)
        assertSame(selected, multi.current)
    }

    @Test
    fun drawableBuilderBuildsTheShapeAskedFor() {
        val oval = DrawableBuilder().shape(GradientDrawable.OVAL).size(40, 30).solidColor(Color.BLUE)
            .strokeWidth(2).strokeColor(Color.RED).build() as GradientDrawable
        assertEquals(GradientDrawable.OVAL, oval.shape)
        assertEquals(40, oval.intrinsicWidth)
        assertEquals(30, oval.intrinsicHeight)
        assertEquals(Color.BLUE, oval.color!!.defaultColor)

        val corners = DrawableBuilder().rectangle().topLeftRadius(4).bottomLeftRadius(6).build() as GradientDrawable
        // cornerRadii holds x/y pairs for top-left, top-right, bottom-right and bottom-left. So 4
        // fills the first two slots, 6 fills the last two, and the unset corners stay 0.
        assertTrue(corners.cornerRadii!!.contentEquals(floatArrayOf(4f, 4f, 0f, 0f, 0f, 0f, 6f, 6f)))
        assertEquals(8f, (DrawableBuilder().cornerRadius(8).build() as GradientDrawable).cornerRadius, 0f)
    }

    @Test
    fun dpInEveryCallForm() {
        // The value is truncated toward zero, so a density of 1.5 would give 6; all four call
        // forms must agree with it.
        val expected = (4 * Resources.getSystem().displayMetrics.density).toInt()
        assertEquals(expected, 4.dp)
        assertEquals(expected, 4.getDp())
        assertEquals(expected, 4.getDp)
        assertEquals(expected, getDp(4))
    }

    @Test
    fun likeCountThresholds() {
        // The cases pin each threshold: 10000 stays as plain digits, 12345 gets two decimals,
        // 150000 one and 2500000 none. The larger units show one decimal at 20000000 and
        // 1000000000 and none at 2100000000, which still fits in an Int.
        assertEquals("10000", convertLikeCount(10000))
        assertEquals("1.23w", convertLikeCount(12345))
        assertEquals("15.0w", convertLikeCount(150000))
        assertEquals("250w", convertLikeCount(2500000))
        assertEquals("2.0kw", convertLikeCount(20000000))
        assertEquals("10.0亿", convertLikeCount(1000000000))
        assertEquals("21亿", convertLikeCount(2100000000))
    }

    @Test
    fun phoneRulesAndTexts() {
        // The middle four digits of an 11-digit number are masked, a dashed landline passes
        // unchanged, and null gives an empty string.
        assertEquals("138****5678", getEncodePhoneNumber("13812345678"))
        assertEquals("010-12345678", getEncodePhoneNumber("010-12345678"))
        assertEquals("", getEncodePhoneNumber(null))
        assertTrue(isMobileNumber("010-1234567-12"))
        assertFalse(isMobileNumber("12345"))
        assertFalse(isMobileNumber("phone"))
        // 3725 s is 1 h 2 min 5 s; 90000 s shows 25 hours, so hours are not wrapped at 24.
        assertEquals("01:02:05", getFormatterTime(3725))
        assertEquals("25:00:00", getFormatterTime(90000))
        // The escaped surrogate pair is a single emoji, removed from between the two letters.
        assertEquals("ab", filterEmoji("a\uD83D\uDE00b", ""))
        assertTrue(isOnlyEmojis("\uD83D\uDE00"))
        assertFalse(isOnlyEmojis(" "))
    }

    @Test
    fun deviceHelpers() {
        assertTrue(copy(context, "复制"))
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("复制", clipboard.primaryClip!!.getItemAt(0).text.toString())
        assertTrue(isNetworkAvailable(context))
        assertFalse(isNetworkAvailable(null))
        // Only the copied configuration's orientation changes, so the derived context reports
        // landscape without rotating any activity.
        val landscape = Configuration(context.resources.configuration).apply { orientation = Configuration.ORIENTATION_LANDSCAPE }
        assertTrue(isOrientationLandscape(context.createConfigurationContext(landscape)))
    }

    @Test
    fun viewsLeaveTheirParentAndReportClicks() {
        val activity = Robolectric.setupActivity(Activity::class.java)
        val parent = FrameLayout(activity)
        val button = Button(activity)
        parent.addView(button)
        // The RxJava test observer records a 0 for each click; disposing it must take the click
        // listener off the button.
        val clicks = button.clicks().test()
        button.performClick()
        button.performClick()
        clicks.assertValues(0, 0)
        clicks.dispose()
        assertFalse(button.hasOnClickListeners())

        button.removeViewFromParent()
        assertNull(button.parent)
    }

    /**
     * Native graphics mode makes Canvas write real pixels, which the counts depend on.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun svgaDrawableDrawsTheFrameUntilStopped() {
        val drawable = SVGADrawable(SVGAVideoEntity(frames = 10))
        // A fresh transparent bitmap on each call keeps earlier draws from carrying over.
        fun inked(): Int {
            val bitmap = Bitmap.createBitmap(100, 60, Bitmap.Config.ARGB_8888)
            drawable.draw(Canvas(bitmap))
            val pixels = IntArray(100 * 60)
            bitmap.getPixels(pixels, 0, 100, 0, 0, 100, 60)
            return pixels.count { it != 0 }
        }
        // Nothing is drawn until stopped is cleared. Frame 7 then inks the canvas, and stopping
        // again blanks it.
        assertEquals(0, inked())
        drawable.stopped = false
        drawable.frame = 7
        assertTrue(inked() > 0)
        drawable.stopped = true
        assertEquals(0, inked())
    }

    @Test
    fun svgaSoundsStopPauseAndResume() {
        // Commands are read back under the key 5 that this entity is built with.
        val audio = SVGAAudioEntity(5)
        val drawable = SVGADrawable(SVGAVideoEntity(1, mutableListOf(audio, SVGAAudioEntity())))
        // The manager is reached statically, so releasing it in finally tears it down even when an
        // assertion fails.
        SVGASoundManager.init()
        try {
            drawable.pauseAudio()
            assertEquals("pause", SVGASoundManager.lastCommand(5))
            drawable.resumeAudio()
            assertEquals("resume", SVGASoundManager.lastCommand(5))
            drawable.clear()
            assertEquals("stop", SVGASoundManager.lastCommand(5))
        } finally {
            SVGASoundManager.release()
        }
        assertNull(audio.getSoundID())
        assertTrue(drawable.getVideoItem().getAudioList().isEmpty())
    }
}
