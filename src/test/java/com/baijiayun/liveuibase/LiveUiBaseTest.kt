/*
 * Robolectric tests that open LiveRoomSingleActivity through enter() with room, user and role
 * extras, then read or change room state through the activity's RouterViewModel. The shop tests
 * seed three products with products(), find the ShopFragment with shop(), and check tab titles,
 * row text, view-model lists and the callbacks set on CallbackManager. Other tests cover batched
 * likes, picture-in-picture, drawing tools, the own tile's menu, awards, role and definition
 * helpers, a locked pager and time formatting. Work queued on the main looper runs only when the
 * test idles it, so most actions are followed by idle() before their effect is asserted.
 */
package com.baijiayun.liveuibase

import android.content.Context
import android.content.Intent
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.baijiayun.live.ui.LiveRoomSingleActivity
import com.baijiayun.livebase.context.LPConstants
import com.baijiayun.livecore.models.LPLiveProductModel
import com.baijiayun.liveuibase.listeners.CallbackManager
import com.baijiayun.liveuibase.listeners.LPLiveShowRoomListener
import com.baijiayun.liveuibase.liveshow.shop.ShopContainerFragment
import com.baijiayun.liveuibase.liveshow.shop.ShopFragment
import com.baijiayun.liveuibase.ppt.BasePPTFragment
import com.baijiayun.liveuibase.toolbox.pip.PiPHelper
import com.baijiayun.liveuibase.viewmodel.RouterViewModel
import com.baijiayun.liveuibase.widgets.FloatingView
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSettings
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class LiveUiBaseTest {
    /**
     * Runs every main-looper task that is due at the current clock time without moving the clock;
     * posted view and state updates have not happened until this runs.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Starts the activity as room 10086 for user u1, passing the role as its enum name and
     * liveShow as a boolean extra. setup() takes the activity through create, start and resume,
     * and the trailing idle() lets work posted during start-up finish before the test looks at
     * views.
     */
    private fun enter(type: LPConstants.LPUserType, liveShow: Boolean = false): LiveRoomSingleActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), LiveRoomSingleActivity::class.java)
                .putExtra(LiveRoomSingleActivity.EXTRA_ROOM_ID, "10086")
                .putExtra(LiveRoomSingleActivity.EXTRA_USER_ID, "u1")
                .putExtra(LiveRoomSingleActivity.EXTRA_USER_NAME, "张三")
                .putExtra(LiveRoomSingleActivity.EXTRA_USER_TYPE, type.name)
                .putExtra(LiveRoomSingleActivity.EXTRA_LIVE_SHOW, liveShow)
        return Robolectric.buildActivity(LiveRoomSingleActivity::class.java, intent).setup().get().also { idle() }
    }

    /**
     * Goes through the activity's ViewModelStore, so every call within a test returns the same
     * RouterViewModel instance for that activity rather than a new one.
     */
    private val LiveRoomSingleActivity.router get() = ViewModelProvider(this)[RouterViewModel::class.java]

    /**
     * A RecyclerView in a test has no size until measured, so this forces a 1000 by 1500 layout,
     * which binds holders for the rows that fit. Laying out again on each call makes the returned
     * row reflect adapter changes since the previous call; a position that is not laid out gives
     * null and the !! throws.
     */
    private fun row(recycler: RecyclerView, position: Int): View {
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1500, View.MeasureSpec.EXACTLY))
        recycler.layout(0, 0, 1000, 1500)
        return recycler.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /**
     * Reads the text of the TextView with this id as a plain String, so assertions compare strings
     * rather than CharSequence instances.
     */
    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * The interaction container holds a ShopContainerFragment whose child manager must hold
     * exactly one fragment; single() throws if it holds none or several.
     */
    private fun shop(activity: LiveRoomSingleActivity): ShopFragment {
        val container = activity.supportFragmentManager.findFragmentById(activity.binding.activityLiveRoomPadRoomInteractionContainer.id) as ShopContainerFragment
        return container.childFragmentManager.fragments.single() as ShopFragment
    }

    /**
     * Seeds p1 and p2 on sale and p3 off the shelf, as the tab counts below show, then idles so
     * the shop list picks them up. p1 has a real price of 8 and is the only product with a buy
     * URL; p2's real price of 0 shows the free label.
     */
    private fun products(activity: LiveRoomSingleActivity) = activity.router.liveRoom.liveShowVM.apply {
        addProduct(LPLiveProductModel("p1", "苹果", 1, 10f, 8f, true).apply { buyUrl = "http://localhost:8360/buy/p1" })
        addProduct(LPLiveProductModel("p2", "香蕉", 2, 5f, 0f, true))
        addProduct(LPLiveProductModel("p3", "橙子", 3, 6f, 6f, false))
    }.also { idle() }

    /**
     * A teacher in live-show mode gets the staff shop: on-sale and off-shelf tabs, an explain
     * button and a shelf-or-pin button on each row, and a switch that shows or hides the products.
     */
    @Test
    fun staffManageTheShopAndExplainProducts() {
        val activity = enter(LPConstants.LPUserType.Teacher, liveShow = true)
        val events = mutableListOf<String>()
        // Records each shelf change and explain callback as a short string, so the test can check
        // which one fired most recently with events.last(); detail and buy callbacks are ignored.
        CallbackManager.getInstance().shopProductCallback = object : LPLiveShowRoomListener.LPShopProductCallback {
            override fun onProductShelfStateChanged(context: Context, product: LPLiveProductModel, onShelf: Boolean) {
                events += "shelf ${product.id} $onShelf"
            }

            override fun onOpenProductDetail(context: Context, product: LPLiveProductModel) {}
            override fun onOpenBrowserToBuy(context: Context, product: LPLiveProductModel) {}
            override fun onExplainProduct(context: Context, product: LPLiveProductModel) {
                events += "explain ${product.id}"
            }
        }
        val showVM = products(activity)
        val view = shop(activity).requireView()
        val tabs = view.findViewById<TabLayout>(R.id.tl_shop)
        // Tab titles carry counts: p1 and p2 are on sale, giving 2, and p3 is off the shelf,
        // giving 1.
        assertEquals("在售(2)", tabs.getTabAt(0)!!.text.toString())
        assertEquals("未上架(1)", tabs.getTabAt(1)!!.text.toString())
        val list = view.findViewById<RecyclerView>(R.id.recyclerView)
        val first = row(list, 0)
        assertEquals("苹果", first.text(R.id.live_show_product_name))
        // p1's real price of 8f is shown with a yuan sign and two decimals.
        assertEquals("¥8.00", first.text(R.id.live_show_product_real_price))
        // p2's real price of 0f is shown as the free label.
        assertEquals("免费", row(list, 1).text(R.id.live_show_product_real_price))

        // Row 1 is p2 at this point; explaining it sets explainProduct in the view model and calls
        // onExplainProduct, both checked after idle().
        row(list, 1).findViewById<View>(R.id.live_show_product_explain).performClick()
        idle()
        assertEquals("p2", showVM.explainProduct.id)
        assertEquals("explain p2", events.last())
        // The explained product comes first and cannot be taken off sale.
        assertEquals("香蕉", row(list, 0).text(R.id.live_show_product_name))
        assertFalse(row(list, 0).findViewById<View>(R.id.live_show_product_change_shelf_state_or_top).isEnabled)

        // Because p2 moved to the top, row 1 is now p1; its button takes p1 off sale, removing it
        // from sellProductsAll, reporting false through the shelf callback and dropping the
        // on-sale count from 2 to 1.
        row(list, 1).findViewById<View>(R.id.live_show_product_change_shelf_state_or_top).performClick()
        idle()
        assertFalse(showVM.sellProductsAll.any { it.id == "p1" })
        assertEquals("shelf p1 false", events.last())
        assertEquals("在售(1)", tabs.getTabAt(0)!!.text.toString())

        // Hidden from viewers, explaining is refused.
        view.findViewById<View>(R.id.show_shop_sw).performClick()
        idle()
        assertFalse(showVM.isProductVisible)
        // No idle() follows this tap, so the refusal toast is raised within the click itself while
        // isProductVisible is false.
        row(list, 0).findViewById<View>(R.id.live_show_product_explain).performClick()
        assertEquals("请先展示商品列表再讲解", org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
    }

    /**
     * An assistant in live-show mode gets the same staff shop, used here for its search and sort
     * screens, each opened as a child fragment of ShopFragment.
     */
    @Test
    fun staffSearchAndSortProducts() {
        val activity = enter(LPConstants.LPUserType.Assistant, liveShow = true)
        val showVM = products(activity)
        val shop = shop(activity)
        val view = shop.requireView()
        // While open, the search screen is the only child of ShopFragment, which the single()
        // lookup below relies on.
        view.findViewById<View>(R.id.iv_search).performClick()
        idle()
        val search = shop.childFragmentManager.fragments.single().requireView()
        // The query matches only p2's name, so one result is counted and it is the first row of
        // the result list.
        search.findViewById<EditText>(R.id.et_search_content).setText("香")
        search.findViewById<View>(R.id.iv_start_search).performClick()
        idle()
        assertEquals("共找到1件商品", search.text(R.id.tv_search_result_count))
        assertEquals("香蕉", row(search.findViewById(R.id.recycler_search_result), 0).text(R.id.live_show_product_name))
        // Going back removes the search fragment, leaving the child manager empty so the sort
        // screen can again be found with single().
        search.findViewById<View>(R.id.iv_search_back).performClick()
        idle()
        assertTrue(shop.childFragmentManager.fragments.isEmpty())

        view.findViewById<View>(R.id.iv_sort).performClick()
        idle()
        val sort = shop.childFragmentManager.fragments.single().requireView()
        val sortList = sort.findViewById<RecyclerView>(R.id.recycler_sort)
        // In the sort list this button moves a row to the top, so it is disabled on the first row;
        // tapping it on row 1 and saving puts p2 ahead of p1 in productsOnSale.
        assertFalse(row(sortList, 0).findViewById<View>(R.id.live_show_product_change_shelf_state_or_top).isEnabled)
        row(sortList, 1).findViewById<View>(R.id.live_show_product_change_shelf_state_or_top).performClick()
        sort.findViewById<View>(R.id.tv_sort_save).performClick()
        idle()
        assertEquals(listOf("p2", "p1"), showVM.productsOnSale.map { it.id })
    }

    /**
     * A student sees a product count and buy buttons; buying opens the buy URL in a web panel
     * inside the shop, and hiding the products removes the shop until the room's shop entry is
     * tapped.
     */
    @Test
    fun studentsBuyInTheBuiltInPageAndLoseTheShopWhenHidden() {
        val activity = enter(LPConstants.LPUserType.Student, liveShow = true)
        val showVM = products(activity)
        val shop = shop(activity)
        val view = shop.requireView()
        // Only the two on-sale products are counted for students; p3 is left out.
        assertEquals("共2件商品", view.text(R.id.tv_stu_count))
        val list = view.findViewById<RecyclerView>(R.id.recyclerView)
        // Row 0 is p1, the only product with a buy URL; the web panel's second child wraps the
        // WebView whose last loaded URL must be that address.
        row(list, 0).findViewById<View>(R.id.live_show_product_buy).performClick()
        val web = view.findViewById<View>(R.id.live_show_product_detail_webview)
        assertEquals(View.VISIBLE, web.visibility)
        val page = ((web as ViewGroup).getChildAt(1) as com.baijiayun.livebase.widgets.view.webview.BJWebViewImpl).view
        assertEquals("http://localhost:8360/buy/p1", shadowOf(page).lastLoadedUrl)
        web.findViewById<View>(R.id.controller_web_view_close).performClick()
        assertEquals(View.GONE, web.visibility)

        // Hiding products detaches the ShopFragment and shows the room's shop entry. After
        // visibility returns, tapping the entry adds a new ShopFragment, looked up again through
        // shop(), and hides the entry.
        showVM.setProductVisible(false)
        idle()
        assertFalse(shop.isAdded)
        val entry = activity.findViewById<View>(R.id.live_room_shop_tv)
        assertEquals(View.VISIBLE, entry.visibility)
        showVM.setProductVisible(true)
        entry.performClick()
        idle()
        assertTrue(shop(activity).isAdded)
        assertEquals(View.GONE, entry.visibility)
    }

    /**
     * A student's like taps show on the label at once but are sent to the view model in a batch,
     * and likes from others raise the same total and raise hearts in the hearts container.
     */
    @Test
    fun likesAreSentInBatchesAndOthersLikesFloatUp() {
        val activity = enter(LPConstants.LPUserType.Student, liveShow = true)
        val showVM = activity.router.liveRoom.liveShowVM
        val like = activity.findViewById<TextView>(R.id.live_room_like_tv)
        val hearts = activity.findViewById<ViewGroup>(R.id.live_room_hearts)
        var hearted = 0
        // Counts every view added to the hearts container, which is how the hearts shown on screen
        // are measured here.
        hearts.setOnHierarchyChangeListener(object : ViewGroup.OnHierarchyChangeListener {
            override fun onChildViewAdded(parent: View, child: View) {
                hearted++
            }

            override fun onChildViewRemoved(parent: View, child: View) {}
        })
        // Two taps show 2 on the label while liveLikeCount stays 0, so sending is deferred; 600 ms
        // of looper time is enough for the batch of 2 to reach the view model.
        like.performClick()
        like.performClick()
        assertEquals("赞 2", like.text.toString())
        assertEquals(0, showVM.liveLikeCount)
        shadowOf(Looper.getMainLooper()).idleFor(600, TimeUnit.MILLISECONDS)
        assertEquals(2, showVM.liveLikeCount)

        // Seven likes arrive from others. The loop advances the looper 1.8 seconds in 60 ms steps
        // and sleeps the same real time, so work paced by either clock has run; the label then
        // reads 2 + 7 = 9.
        showVM.receiveLiveLikes(7)
        for (i in 0 until 30) {
            Thread.sleep(60)
            shadowOf(Looper.getMainLooper()).idleFor(60, TimeUnit.MILLISECONDS)
        }
        assertEquals("赞 9", like.text.toString())
        // Each own tap and each of the others' likes shows a heart, the last few too.
        assertEquals(9, hearted)
    }

    /**
     * PiPHelper moves a video view from its parent into a floating window when the screen stops,
     * provided overlays are allowed, and puts it back in the same place on resume.
     */
    @Test
    fun pictureInPictureFloatsTheVideoAndPutsItBack() {
        val activity = enter(LPConstants.LPUserType.Student)
        val helper = PiPHelper(activity, activity.router)
        val video = View(activity)
        val parent = activity.binding.activityLiveRoomPadRoomMainVideoContainer
        // A filler view goes first so the video sits at index 1, which gives the index check after
        // resume something to catch.
        parent.addView(View(activity))
        parent.addView(video)
        val index = parent.indexOfChild(video)

        // Without the overlay permission onStop only shows an AlertDialog and leaves the video
        // where it was.
        ShadowSettings.setCanDrawOverlays(false)
        helper.onStop(video)
        val ask = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(ask.isShowing)
        assertSame(parent, video.parent)

        // With the permission the video ends up three levels deep inside a shown FloatingView and
        // the router's isInPiP becomes true.
        ShadowSettings.setCanDrawOverlays(true)
        helper.onStop(video)
        assertTrue(activity.router.isInPiP().value == true)
        val floating = video.parent.parent.parent as FloatingView
        assertTrue(floating.isShown)

        // onResume returns the video to its old parent at index 1, clears isInPiP and hides the
        // floating view.
        helper.onResume()
        assertFalse(activity.router.isInPiP().value == true)
        assertSame(parent, video.parent)
        assertEquals(index, parent.indexOfChild(video))
        assertFalse(floating.isShown)
        helper.onDestroy()
    }

    /** Taps the choice of the drawing tool's window that just opened. */
    private fun choose(label: String?, color: Int? = null) {
        // Searches the latest popup window depth first and clicks the first match: a TextView with
        // exactly this label, or, when only a colour is given, a leaf view whose background is a
        // ColorDrawable of that colour. The label == null check keeps colour matching off whenever
        // a label is passed; with no match the !! throws.
        val window = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
        fun find(view: View): View? = when {
            label != null && view is TextView && view.text.toString() == label -> view
            color != null && label == null && view !is ViewGroup && (view.background as? ColorDrawable)?.color == color -> view
            view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it)) }
            else -> null
        }
        find(window)!!.performClick()
    }

    /**
     * A teacher's brush, shape and text tools each open a popup whose choice is written to the
     * courseware view, and clear-all asks for confirmation once before emptying the shapes.
     */
    @Test
    fun drawingToolsReachTheCoursewareAndClearAllEmptiesIt() {
        val activity = enter(LPConstants.LPUserType.Teacher)
        val ppt = activity.supportFragmentManager.findFragmentById(activity.binding.activityLiveRoomPadRoomPptContainer.id) as BasePPTFragment
        val view = ppt.pptView
        ppt.requireView().findViewById<View>(R.id.bjy_base_ppt_brush).performClick()
        // The red swatch, then the thick stroke: the view ends in doodle mode with colour red and
        // stroke width 8.
        choose(null, Color.RED)
        choose("粗")
        assertEquals(LPConstants.ShapeType.Doodle, view.customShapeType)
        assertEquals(Color.RED, view.paintColor)
        assertEquals(8, view.shapeStrokeWidth)
        ppt.requireView().findViewById<View>(R.id.bjy_base_ppt_graph).performClick()
        // The oval choice switches the view to shape mode with the Oval shape type.
        choose("○")
        assertEquals(LPConstants.ShapeType.Oval, view.customShapeType)
        assertEquals(LPConstants.PPTEditMode.ShapeMode, view.pptEditMode)

        // The text brush selects itself, size 20 sets paintTextSize, and drawShape with a string
        // puts that text into the text edit frame, attached as the first child of
        // textEditViewGroup.
        ppt.wordBrushCheckImageView.performClick()
        choose("20")
        assertEquals(20, view.paintTextSize)
        assertTrue(ppt.wordBrushCheckImageView.isSelected)
        view.drawShape("勾股定理")
        assertEquals("勾股定理", ppt.textEditFrameLayout.getEditText())
        assertSame(ppt.textEditFrameLayout.view, ppt.textEditViewGroup.getChildAt(0))

        // The first clear shows a dialog fragment tagged remind; ticking its do-not-remind option
        // and confirming empties the shapes.
        ppt.requireView().findViewById<View>(R.id.bjy_base_ppt_clear).performClick()
        idle()
        val dialog = ppt.childFragmentManager.findFragmentByTag("remind")!!.requireView()
        dialog.findViewById<View>(R.id.dialog_not_remind_tv).performClick()
        dialog.findViewById<View>(R.id.dialog_confirm_tv).performClick()
        idle()
        assertTrue(view.shapes.isEmpty())
        // The second clear is asserted without idling and without a dialog, so after the opt-out
        // the shapes are emptied within the click.
        view.drawShape("再画一笔")
        ppt.requireView().findViewById<View>(R.id.bjy_base_ppt_clear).performClick()
        assertTrue(view.shapes.isEmpty())
    }

    /**
     * Opens the own tile's menu, a MaterialDialog, finds the first TextView anywhere in its window
     * whose text equals item, clicks it and idles; a missing item makes the !! throw.
     */
    private fun menu(activity: LiveRoomSingleActivity, item: String) {
        activity.localItem.view.performClick()
        val dialog = ShadowDialog.getLatestDialog() as com.baijia.bjydialog.MaterialDialog
        fun find(view: View): View? = when {
            view is TextView && view.text.toString() == item -> view
            view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it)) }
            else -> null
        }
        find(dialog.window!!.decorView)!!.performClick()
        idle()
    }

    /**
     * The own tile's menu acts on the local user: horizontal mirroring, camera on and off, and
     * pairing an external camera through a QR code dialog.
     */
    @Test
    fun ownTileMenuMirrorsTurnsTheCameraOnAndPairsAPhone() {
        val activity = enter(LPConstants.LPUserType.Teacher)
        val room = activity.router.liveRoom
        // Mirror switching is enabled, class is started and u1, the user enter() signed in, is
        // made presenter before the menu is used.
        room.partnerConfig.enableSwitchMirrorMode = true
        room.requestClassStart()
        room.speakQueueVM.requestSwitchPresenter("u1")
        idle()

        // Horizontal mirroring adds to the horizontal set only; the vertical set stays empty.
        menu(activity, "水平镜像")
        assertTrue(room.speakQueueVM.horizontalMirrorModeSet.isNotEmpty())
        assertTrue(room.speakQueueVM.verticalMirrorModeSet.isEmpty())

        // Opening and closing video attach and detach the recorder's video.
        menu(activity, "打开视频")
        assertTrue(room.recorder.isVideoAttached)
        menu(activity, "关闭视频")
        assertFalse(room.recorder.isVideoAttached)

        // The external camera entry opens a dialog tagged QRcodeDialog whose url argument carries
        // room id 10086 and camera index 0.
        menu(activity, "开启外接摄像头")
        val qr = activity.supportFragmentManager.findFragmentByTag("QRcodeDialog") as androidx.fragment.app.DialogFragment
        assertEquals("https://localhost/ascamera/10086?camera=0", qr.requireArguments().getString("url"))
    }

    /**
     * Two awards for the same user add up in one awardRecord entry with count 2, and the own tile
     * shows its award badge with that count.
     */
    @Test
    fun awardsReachTheOwnTile() {
        val activity = enter(LPConstants.LPUserType.Student)
        val room = activity.router.liveRoom
        room.toolBoxVM.requestAward("", "张三")
        room.toolBoxVM.requestAward("", "张三")
        idle()
        assertEquals(2, activity.router.awardRecord[""]!!.count)
        val badge = activity.localItem.view.findViewById<View>(R.id.item_award_container)
        assertEquals(View.VISIBLE, badge.visibility)
        assertEquals("2", activity.localItem.view.findViewById<TextView>(R.id.item_award_count).text.toString())
    }

    /**
     * Two rooms are opened in one test, a teacher's and an assistant's. The teacher may start
     * class; the assistant only with the classStartEnd admin right, and not in a mock live room
     * even with it. The definition list follows the recorder's maximum definition: HIGH gives
     * three entries ending at the high-definition label, while 1080 in a NewSmallGroup room gives
     * six.
     */
    @Test
    fun whoMayStartClassAndWhichDefinitionsAreOffered() {
        val teacher = enter(LPConstants.LPUserType.Teacher).router.liveRoom
        assertTrue(com.baijiayun.liveuibase.utils.enableStartClass(teacher))
        val assistant = enter(LPConstants.LPUserType.Assistant).router.liveRoom
        assistant.adminAuth.classStartEnd = false
        assertFalse(com.baijiayun.liveuibase.utils.enableStartClass(assistant))
        assistant.adminAuth.classStartEnd = true
        assertTrue(com.baijiayun.liveuibase.utils.enableStartClass(assistant))
        assistant.roomInfo.isMockLive = true
        assertFalse(com.baijiayun.liveuibase.utils.enableStartClass(assistant))

        teacher.recorder.maxVideoDefinition = LPConstants.LPResolutionType.HIGH
        assertEquals(listOf("流畅", "360P", "高清"), com.baijiayun.liveuibase.utils.getResolutionList(RuntimeEnvironment.getApplication(), teacher))
        teacher.recorder.maxVideoDefinition = LPConstants.LPResolutionType._1080
        teacher.roomInfo.roomType = LPConstants.LPRoomType.NewSmallGroup
        assertEquals(6, com.baijiayun.liveuibase.utils.getResolutionList(teacher).size)
    }

    /**
     * With canScroll false the pager returns false from both touch methods for a down event, so it
     * neither consumes nor intercepts it. formatTime shows hours and minutes, read in the same
     * default time zone the Calendar used to build the time.
     */
    @Test
    fun lockedPagerIgnoresSwipesAndMessageTimesReadAsClock() {
        val activity = enter(LPConstants.LPUserType.Student)
        val pager = com.baijiayun.liveuibase.viewmodel.CustomViewPager(activity)
        val down = android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 10f, 10f, 0)
        pager.canScroll = false
        assertFalse(pager.onTouchEvent(down))
        assertFalse(pager.onInterceptTouchEvent(down))

        val time = java.util.Calendar.getInstance().apply { set(2026, 0, 5, 14, 5) }.timeInMillis
        assertEquals("14:05", com.baijiayun.liveuibase.utils.DatabindingUtils.formatTime(time))
    }
}
