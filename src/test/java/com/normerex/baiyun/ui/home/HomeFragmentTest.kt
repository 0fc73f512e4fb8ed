/*
 * Builds MainActivity under Robolectric and checks the HomeFragment it hosts. Each test runs
 * against its own server from StandInServer.start, and that server's base URL goes into
 * IpManager.SERVER_PROPERTY. A test first calls login, which stores the user and the URL config in
 * MMKVManager through RetrofitClient.api, and then calls launch to take the single HomeFragment.
 * Replies come back on other threads, so waitFor keeps idling the main looper until a condition
 * holds. tearDown closes and forgets the AppDatabase singleton so that cached orders stay within
 * one test.
 */
package com.normerex.baiyun.ui.home

import android.os.Looper
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.normerex.baiyun.R
import com.normerex.baiyun.common.MMKVManager
import com.normerex.baiyun.entity.HomeOrder
import com.normerex.baiyun.entity.ProductPermission
import com.normerex.baiyun.net.IpManager
import com.normerex.baiyun.net.RetrofitClient
import com.normerex.baiyun.room.AppDatabase
import com.normerex.baiyun.server.StandInServer
import com.normerex.baiyun.ui.main.MainActivity
import com.normerex.baiyun.web.WebViewDetailActivity
import com.youth.banner.holder.BannerImageHolder
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

/** HomeFragment as MainActivity hosts it, against the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class HomeFragmentTest {
    /**
     * Base URL returned by StandInServer.start; every page URL the tests expect begins with it.
     */
    private lateinit var base: String
    private lateinit var controller: ActivityController<MainActivity>
    /**
     * Getters rather than stored values: each access asks again, so no field holds on to the
     * database that tearDown closes.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val dao get() = AppDatabase.getInstance(app).homeOrderDao()

    @Before
    fun setUp() {
        base = StandInServer.start(0)
        // Set before any test logs in or launches, so the app's requests and the page URLs it
        // builds use this server.
        System.setProperty(IpManager.SERVER_PROPERTY, base)
    }

    @After
    fun tearDown() {
        StandInServer.stop()
        System.clearProperty(IpManager.SERVER_PROPERTY)
        // The database is a process singleton: leave it to no later test.
        AppDatabase::class.java.getDeclaredField("instance").apply { isAccessible = true }.let {
            (it.get(null) as AppDatabase?)?.close()
            it.set(null, null)
        }
    }

    private fun json(map: Map<String, String>) =
        Gson().toJson(map).toRequestBody("application/json".toMediaType())

    /**
     * Runs the suspend calls with runBlocking, saves the logged-in user, then fetches and stores
     * the URL config, so both are in MMKVManager before launch builds the activity; cid is the
     * customer code given for an account under several companies, as lisi is.
     */
    private fun login(account: String, password: String, cid: String = "") = runBlocking {
        val user = RetrofitClient.api.accountLogin(
            json(mapOf("userLoginId" to account, "password" to password, "cid" to cid))
        ).result
        MMKVManager.saveLogin(user)
        MMKVManager.urlConfig = RetrofitClient.api.getUrlConfig(json(mapOf())).result
    }

    /**
     * Checks the condition first, so one already true returns without idling; otherwise it sleeps
     * 20 ms for the network threads, idles the main looper to run their posted callbacks, and
     * fails the test once 10 000 ms have passed.
     */
    private fun waitFor(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    private fun launch(): HomeFragment {
        // setup() drives the activity through create, start and resume; the field is kept for the
        // tests that pause, stop or destroy it, and single() below fails unless exactly one
        // HomeFragment is attached.
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idle()
        return controller.get().supportFragmentManager.fragments.filterIsInstance<HomeFragment>().single()
    }

    private fun HomeFragment.menu() = (mBinding.rvMenu.adapter as HomeFragment.RvHomeMenuList).items.map { it.name }

    private fun RecyclerView.row(position: Int): View {
        // An exact 1080-pixel width and an unspecified height (a spec of 0) make the list as tall
        // as its rows, so the layout below binds every row; the !! fails if the position still has
        // no holder.
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0)
        layout(0, 0, 1080, measuredHeight)
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    /**
     * Depth-first search: true if this view or any descendant is a TextView whose text equals the
     * given string.
     */
    private fun View.hasText(text: String): Boolean = this is TextView && this.text == text ||
        this is ViewGroup && (0 until childCount).any { getChildAt(it).hasText(text) }

    /**
     * Pops the next started activity, asserts it is WebViewDetailActivity and returns its url
     * extra; it returns null when nothing was started, which the tests use to prove a tap opened
     * nothing.
     */
    private fun nextUrl(): String? = shadowOf(app).nextStartedActivity?.let {
        assertEquals(WebViewDetailActivity::class.java.name, it.component!!.className)
        it.getStringExtra("url")
    }

    @Test
    fun menuFollowsTheCompanysProductsAndOpensItsPage() {
        login("lisi", "pass2002", "BY002")
        val fragment = launch()
        // The menu for BY002 has three entries, so position 2 below is 审批.
        waitFor("the products of BY002") { fragment.menu() == listOf("机票", "火车票", "审批") }
        assertTrue(MMKVManager.menuInfo!!.train)

        fragment.mBinding.rvMenu.row(2).performClick()
        assertTrue(nextUrl()!!.startsWith(base + "/h5-phone/#/approve/index"))

        // 出差申请 needs travel and a group permission holding "4"; 审批 is always there.
        fragment.setMenuList(ProductPermission(travel = true, groupPermissonString = "1,2"))
        assertEquals(listOf("审批"), fragment.menu())
        fragment.setMenuList(ProductPermission(hotel = true, travel = true, groupPermissonString = "4", tourism = true))
        assertEquals(listOf("酒店", "出差申请", "审批", "旅游产品"), fragment.menu())

        fragment.mBinding.rvMenu.row(3).performClick()
        // Read directly instead of through nextUrl because the title and isPermission extras are
        // checked too; NewWebPageTest shows that YesPermission makes the web screen ask for
        // location.
        val tourism = shadowOf(app).nextStartedActivity
        assertTrue(tourism.getStringExtra("url")!!.startsWith(base + "/h5-phone/#/travelProducts"))
        assertEquals("旅游产品", tourism.getStringExtra("title"))
        assertEquals("YesPermission", tourism.getStringExtra("isPermission"))
    }

    @Test
    fun withoutTheServerTheCacheAndTheDefaultMenuShow() {
        login("zhangsan", "pass1001")
        runBlocking { dao.insertAll(listOf(HomeOrder(type = 3, goSegment = "北京-天津", names = listOf("张三", "李四")))) }
        // Stopped after the login and the cache insert, so the launch finds no server and must
        // fall back to what is stored.
        StandInServer.stop()
        val fragment = launch()
        val list = fragment.mBinding.rvRecentItinerary
        // An itemCount of 1 alone would also match the single empty-view row, so items must hold
        // the cached order as well.
        waitFor("the cached order") { list.adapter!!.itemCount == 1 && (list.adapter as HomeFragment.RvOrderListAdapter).items.isNotEmpty() }
        assertEquals("张三,李四", list.row(0).findViewById<TextView>(R.id.tvNames).text)
        // With no products loaded, the menu shows eight default entries.
        assertEquals(8, fragment.menu().size)
    }

    @Test
    fun ordersReplaceTheCacheFillTheirRowsAndOpenTheirPage() {
        login("zhangsan", "pass1001")
        // A stale row that the server's answer must replace, not extend.
        runBlocking { dao.insertAll(listOf(HomeOrder(type = 3, goSegment = "旧订单"))) }
        val fragment = launch()
        val adapter = fragment.mBinding.rvRecentItinerary.adapter as HomeFragment.RvOrderListAdapter
        waitFor("the orders") { adapter.items.size == 3 }
        // Only the three server orders remain, of types 0, 2 and 6; the stale type 3 row is gone.
        assertEquals(listOf(0, 2, 6), runBlocking { dao.getAllOrders() }.map { it.type })

        val rv = fragment.mBinding.rvRecentItinerary
        fun text(row: Int, id: Int) = rv.row(row).findViewById<TextView>(id)
        assertEquals("12-20 周日 08:00", text(0, R.id.tvTime).text)
        assertEquals("CZ3101 32A", text(0, R.id.tvBtmTx).text)
        // The second row shows a date range in place of a time, and its subtitle, trailing space
        // included, is made of hotel name, rooms and nights.
        assertEquals("12-20-12-22", text(1, R.id.tvTime).text)
        assertEquals("北京王府井酒店 2间 2晚 ", text(1, R.id.tvSTitle).text)
        assertEquals(View.VISIBLE, rv.row(2).findViewById<View>(R.id.cl).visibility)
        assertEquals(View.GONE, text(2, R.id.tvSTitle).visibility)
        assertEquals("王府井", text(2, R.id.tvSettypeU).text)

        rv.row(0).performClick()
        assertTrue(nextUrl()!!.startsWith(base + "/h5-phone/#/order/air/AIR20261201"))
        rv.row(2).performClick()
        assertNull(nextUrl())
    }

    @Test
    fun anEmptyAnswerEmptiesTheCacheAndShowsTheEmptyView() {
        login("lisi", "pass1002", "BY001")
        runBlocking { dao.insertAll(listOf(HomeOrder(type = 3, goSegment = "旧订单"))) }
        // This account under BY001 gets no orders back.
        val rv = launch().mBinding.rvRecentItinerary
        // With nothing to show, the one adapter row is the empty view, found by its text.
        waitFor("the empty view") { rv.adapter!!.itemCount == 1 && rv.row(0).hasText("暂无行程") }
        assertTrue(runBlocking { dao.getAllOrders() }.isEmpty())
    }

    @Test
    fun comingBackToTheForegroundReloadsTheOrders() {
        login("zhangsan", "pass1001")
        val fragment = launch()
        val adapter = fragment.mBinding.rvRecentItinerary.adapter as HomeFragment.RvOrderListAdapter
        waitFor("the orders") { adapter.items.size == 3 }
        runBlocking { dao.deleteAllOrders() }
        // Pausing and stopping must not reload: the table stays empty after the looper idles.
        controller.pause().stop()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(runBlocking { dao.getAllOrders() }.isEmpty())
        // Restarting and resuming fetches the orders again and writes all three back.
        controller.restart().resume()
        waitFor("the reloaded orders") { runBlocking { dao.getAllOrders() }.size == 3 }
    }

    @Test
    fun adsFillTheBannerAndOpenTheirPage() {
        login("zhangsan", "pass1001")
        val fragment = launch()
        val banner = fragment.mBinding.banner
        // realCount is the number of ads, two here, once the banner has an adapter.
        waitFor("the ads") { banner.adapter != null && banner.realCount == 2 }
        // The pager's first child is ViewPager2's inner RecyclerView; it is measured at 1080 by
        // 810, the banner's 0.75 ratio, so its holders can be laid out.
        val pager = banner.viewPager2.getChildAt(0) as RecyclerView
        pager.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(810, View.MeasureSpec.EXACTLY))
        fun tapCurrent() {
            shadowOf(Looper.getMainLooper()).idle()
            pager.layout(0, 0, 1080, 810)
            (pager.findViewHolderForAdapterPosition(banner.viewPager2.currentItem) as BannerImageHolder).imageView.performClick()
        }
        tapCurrent()
        val intent = shadowOf(app).nextStartedActivity
        assertEquals("$base/h5-phone/#/ad/1", intent.getStringExtra("url"))
        assertEquals("白云商旅", intent.getStringExtra("title"))
        // the second ad (酒店特惠) has no link: tapping it opens nothing
        banner.viewPager2.setCurrentItem(banner.viewPager2.currentItem + 1, false)
        tapCurrent()
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun userCardShowsNameCompanyAndSystemNotices() {
        login("zhangsan", "pass1001")
        val b = launch().mBinding
        assertEquals("张三", b.tvName.text)
        assertEquals("白云商旅科技有限公司", b.tvBelong.text)
        assertEquals(View.GONE, b.tvNoTx.visibility)
        assertEquals(1, b.rvListNotice.adapter!!.itemCount)
        // Each notice row is itself a TextView.
        val notice = b.rvListNotice.row(0) as TextView
        assertEquals("春节期间客服时间调整", notice.text)
        notice.performClick()
        assertEquals("$base/h5-phone/#/notice/1", nextUrl())
        b.tvCardDStandardTx.performClick()
        assertTrue(nextUrl()!!.startsWith(base + "/h5-phone/#/ruleNotice"))
    }

    @Test
    fun notificationPromptAsksUntilSkipped() {
        login("zhangsan", "pass1001")
        launch()
        var dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val asked = shadowOf(controller.get()).lastRequestedPermission
        assertTrue(asked.requestedPermissions.contains("android.permission.POST_NOTIFICATIONS"))
        assertFalse(MMKVManager.permission)

        controller.pause().stop().destroy()
        launch()
        dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(MMKVManager.permission)

        controller.pause().stop().destroy()
        // Forgets the dialogs recorded so far, so getLatestDialog can only return one that the
        // third launch opens.
        ShadowDialog.reset()
        launch()
        assertNull(ShadowDialog.getLatestDialog())
    }

    @Test
    fun bannerIsThreeQuartersOfTheWidthAndTheMenuOverlapsIt() {
        login("zhangsan", "pass1001")
        val b = launch().mBinding
        val width = app.resources.displayMetrics.widthPixels
        assertEquals((width * 0.75).toInt(), b.banner.layoutParams.height)
        // The params are set at once, but the height needs a layout pass first.
        waitFor("the layout") { b.banner.height > 0 }
        val overlap = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50f, app.resources.displayMetrics).toInt()
        // The menu card's top margin is the banner height minus 50 dp in pixels, so the card
        // overlaps the banner by 50 dp; at density 3 and a height of 810 that gives 810 − 150 =
        // 660.
        assertEquals(b.banner.height - overlap, (b.cardMenu.layoutParams as ViewGroup.MarginLayoutParams).topMargin)
    }
}
