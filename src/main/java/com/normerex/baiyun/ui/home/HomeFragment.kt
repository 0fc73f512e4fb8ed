/*
 * Builds the home screen: a banner carousel, a menu grid chosen by product permissions, a list of
 * recent orders kept in a Room table, and system notices taken from the stored user info. initData
 * draws from cached sources first: the menu from MMKVManager.menuInfo or the full default list,
 * and the orders from the database. It then asks HomeViewModel for ads, permissions and orders,
 * and their LiveData observers replace what is shown. Fresh permissions are written back to MMKV,
 * and fresh orders rewrite the table before the list is read back. Menu and order clicks build web
 * URLs from IpManager.getDataInteractiveIP(), a path from MMKVManager.urlConfig and appendToekn().
 * Banner height follows screen width, and the menu card's top margin is set after layout.
 */
package com.normerex.baiyun.ui.home

import android.content.Context
import android.content.Intent
import android.graphics.Outline
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import coil.Coil
import coil.request.ImageRequest
import com.normerex.baiyun.R
import com.normerex.baiyun.base.BaseFragment
import com.normerex.baiyun.common.LiveBus
import com.normerex.baiyun.common.MMKVManager
import com.normerex.baiyun.common.appendToekn
import com.normerex.baiyun.common.showDialogSCNot
import com.normerex.baiyun.common.startWeb
import com.normerex.baiyun.common.startWeb2
import com.normerex.baiyun.databinding.FragmentHomeBinding
import com.normerex.baiyun.databinding.HomeMenuListItemBinding
import com.normerex.baiyun.databinding.HomeOrderListItemBinding
import com.normerex.baiyun.databinding.NoticeLayoutListItemBinding
import com.normerex.baiyun.entity.Banner
import com.normerex.baiyun.entity.HomeMenu
import com.normerex.baiyun.entity.HomeOrder
import com.normerex.baiyun.entity.HomeOrderDao
import com.normerex.baiyun.entity.HomeUserNews
import com.normerex.baiyun.entity.ProductPermission
import com.normerex.baiyun.entity.TestModel
import com.normerex.baiyun.net.IpManager
import com.normerex.baiyun.room.AppDatabase
import com.normerex.baiyun.utils.LiveDataBus
import com.normerex.baiyun.web.WebViewDetailActivity
import com.normerex.baiyun.web.bridge.LocationUtils
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.youth.banner.adapter.BannerImageAdapter
import com.youth.banner.config.IndicatorConfig
import com.youth.banner.holder.BannerImageHolder
import com.youth.banner.indicator.RectangleIndicator
import kotlinx.coroutines.launch

/**
 * mViewModel and mBinding come from BaseFragment; every view and request setup here happens in
 * initData rather than in onResume.
 */
class HomeFragment :
    BaseFragment<HomeViewModel, FragmentHomeBinding>() {

    /**
     * Created only in initData, so setAccList and setMenuList throw
     * UninitializedPropertyAccessException if they run before it.
     */
    private lateinit var rvOrderListAdapter: RvOrderListAdapter
    private lateinit var rvHomeMenuList: RvHomeMenuList

    companion object {
        fun newInstance(): HomeFragment {
            return HomeFragment()
        }
    }

    /**
     * Assigned in initData; setAccList and the first cache load both go through homeOrderDao.
     */
    private lateinit var db: AppDatabase
    private lateinit var homeOrderDao: HomeOrderDao


    override fun onResume() {
        super.onResume()
    }

    /**
     * Both stay 0.0 until getLocation receives a non-null location.
     */
    var latitude: Double = 0.0
    var longitude: Double = 0.0

    /**
     * Reads one location from the LocationUtils singleton for the host activity and copies it into
     * latitude and longitude. When none is returned, the earlier values are kept. remove() is
     * called on the singleton in both cases.
     */
    fun getLocation() {
        val location = LocationUtils.getInstance(this.activity).showLocation()
        if (location != null) {
            Log.d("FLY.LocationUtils", "纬度：" + location.latitude + "经度：" + location.longitude)
            latitude = location.latitude
            longitude = location.longitude
            Log.d("FLY.LocationUtils", latitude.toString() + "     " + longitude.toString())
        } else {
            Log.i("FLY.LocationUtils", "address")
        }
        LocationUtils.getInstance(this.activity).remove()
    }

    override fun initData() {
        setViewPadding(mBinding.sr)

        // Every APPRESUME event on the bus asks for orders again; the result comes back through
        // homeListLiveData into setAccList. Because the observer is tied to viewLifecycleOwner,
        // events stop arriving once the view is destroyed.
        LiveDataBus.get().with(LiveBus.APPRESUME).observe(viewLifecycleOwner, Observer {
            Log.d("TAGGGGGG", "收到消息并且请求")
            mViewModel.getAccOrder()
        })

        rvOrderListAdapter = RvOrderListAdapter().apply {
            // Orders whose directionalUrl is null ignore taps; otherwise the relative path is
            // given the token and prefixed with the data host.
            setOnItemClickListener { adapter, view, position ->
                if (getItem(position)!!.directionalUrl != null) {
                    requireContext().startWeb(
                        IpManager.getDataInteractiveIP() + getItem(position)!!.directionalUrl!!.appendToekn()
                    )
                }
            }
            // home_list_empty is also what shows while the cached orders are still loading,
            // because the adapter starts with no items.
            isEmptyViewEnable = true
            setEmptyViewLayout(requireContext(), R.layout.home_list_empty)
        }
        mBinding.rvRecentItinerary.apply {
            // The list never scrolls on its own, so every row is laid out and any scrolling has to
            // come from a parent view.
            layoutManager = object : LinearLayoutManager(requireContext()) {
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }
            adapter = rvOrderListAdapter
        }

        db = AppDatabase.getInstance(requireContext())
        homeOrderDao = db.homeOrderDao()
        // Show the cached orders until fresh ones arrive
        lifecycleScope.launch {
            rvOrderListAdapter.submitList(homeOrderDao.getAllOrders())
        }


        rvHomeMenuList = RvHomeMenuList().apply {
            // The click goes through the item's name, so names used in setMenuList and menuList
            // must match the branches of menuListClick exactly or the tap does nothing.
            setOnItemClickListener { adapter, view, position ->
                menuListClick(getItem(position)!!.name)
            }
        }
        mBinding.rvMenu.adapter = rvHomeMenuList
        // Permissions cached from an earlier run build the trimmed menu at once; without them all
        // eight default entries show until permissionListLiveData delivers.
        if (MMKVManager.menuInfo != null) {
            setMenuList(MMKVManager.menuInfo!!)
        } else {
            rvHomeMenuList.submitList(menuList)
        }
        // These three requests answer through the LiveData observed below; LiveData hands the
        // latest value to an observer when it becomes active, so registering the observers after
        // the calls does not lose results.
        mViewModel.getAdvertiseList()
        mViewModel.getProductPermission()
        mViewModel.getAccOrder()
        // 监听广告
        mViewModel.bannerListLiveData.observe(viewLifecycleOwner, Observer { list ->
//        广告
            mBinding.banner.setAdapter(object : BannerImageAdapter<Banner>(list) {
                // Each page loads imgUrl through Coil into the holder's ImageView, stretches it to
                // fill the page with FIT_XY, and on tap opens data.url with data.title when the
                // url is not empty.
                override fun onBindView(
                    holder: BannerImageHolder,
                    data: Banner,
                    position: Int,
                    size: Int,
                ) {
                    val imageView: ImageView = holder.imageView
                    val imgUrl = data.imgUrl
                    val imageLoader = Coil.imageLoader(imageView.context)
                    val request = ImageRequest.Builder(imageView.context)
                        .data(imgUrl)
                        .target(imageView)
                        .apply {
                            // Called with no arguments, so no transformation is applied to the
                            // loaded image.
                            transformations()
                        }.build()
                    imageLoader.enqueue(request)
                    holder.imageView.clipToOutline = true
                    holder.imageView.outlineProvider = object : ViewOutlineProvider() {
                        override fun getOutline(view: View, outline: Outline) {
                            // dp2px(0f) gives a radius of 0, so the clip is a plain rectangle;
                            // raising the dp value rounds the corners.
                            outline.setRoundRect(
                                0,
                                0,
                                view.width,
                                view.height,
                                SizeUtils.dp2px(0f).toFloat()
                            )
                        }
                    }
                    // Params are replaced on every bind so each recycled page fills the banner.
                    holder.imageView.layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                    holder.imageView.scaleType = ImageView.ScaleType.FIT_XY
                    holder.imageView.setOnClickListener {
                        if (data.url.isNotEmpty()) {
                            requireContext().startWeb2(data.url, data.title)
                        }
                    }


                }
            })
                .addBannerLifecycleObserver(viewLifecycleOwner)
                .setIndicator(RectangleIndicator(requireContext()))
                .setIndicatorMargins(IndicatorConfig.Margins(100))
                .setIndicatorSpace(8)
                .setIndicatorWidth(28,28)
                .setIndicatorHeight(5)
                .setIndicatorSelectedColorRes(R.color.white)
                .setIndicatorNormalColorRes(R.color.white_20)
                .setLoopTime(5000)

            mBinding.banner.getIndicator()
            // This code runs on every bannerListLiveData emission, so each new list installs a
            // fresh adapter and reapplies the zero-radius clip to the whole banner.
            mBinding.banner.clipToOutline = true
            mBinding.banner.outlineProvider = object : ViewOutlineProvider() {
                override fun getOutline(view: View, outline: Outline) {
                    outline.setRoundRect(
                        0,
                        0,
                        view.width,
                        view.height,
                        SizeUtils.dp2px(0f).toFloat()
                    )
                }
            }

        })

        // A non-null value is saved to MMKVManager.menuInfo before the menu is rebuilt, so the
        // next start shows the same menu at once. Null emissions are ignored and the current menu
        // stays.
        mViewModel.permissionListLiveData.observe(viewLifecycleOwner, Observer { permission ->
            if (permission != null) {
                MMKVManager.menuInfo = permission
                setMenuList(permission)
            }
        })
        // Null emissions are ignored; any non-null list, even an empty one, replaces the stored
        // orders.
        mViewModel.homeListLiveData.observe(viewLifecycleOwner, Observer { list ->
            if (list != null) {
                setAccList(list)
            }
        })


        // When no user info is stored, the name, company, notice list and 差标 button keep their
        // layout defaults.
        var userInfo = MMKVManager.userInfo

        if (userInfo != null) {
            mBinding.tvName.text = userInfo.user_info.name
            mBinding.tvBelong.text = userInfo.company_info.cname
            val listNotice: MutableList<HomeUserNews> = ArrayList()
            val rvHomeNoticeList = RvHomeNoticeList()
            // Only news whose title is exactly "系统公告" is kept; with three news items of which one
            // matches, the list shows one row.
            for (news in userInfo.home_user_news) {
                if (news.title == "系统公告") {
                    listNotice.add(news)
                }
            }
            rvHomeNoticeList.submitList(listNotice)
            // position indexes listNotice directly, which is the same list given to submitList, so
            // rows and URLs line up.
            rvHomeNoticeList.setOnItemClickListener { adapter, view, position ->
                requireContext().startWeb(
                    listNotice[position].url
                )
            }
            mBinding.rvListNotice.adapter = rvHomeNoticeList
            // Only one of the empty-state text and the notice list is ever visible.
            if (listNotice.size != 0) {
                mBinding.tvNoTx.visibility = View.GONE
                mBinding.rvListNotice.visibility = View.VISIBLE
            } else {
                mBinding.tvNoTx.visibility = View.VISIBLE
                mBinding.rvListNotice.visibility = View.GONE
            }
            // urlConfig is force-unwrapped at tap time, so a missing config throws here.
            mBinding.tvCardDStandardTx.setOnClickListener {
                requireContext().startWeb(
                    IpManager.getDataInteractiveIP() + MMKVManager.urlConfig!!.ruleNotice.appendToekn()
                )
            }
            mBinding.tvCardDStandardTx.text = "我的差标"

        }

        // The dialog appears only while the flag is false and POST_NOTIFICATIONS is not granted.
        // 跳过 sets the flag and stops later prompts. 去开启 leaves the flag alone, so if the
        // permission is still refused the dialog returns on the next initData.
        if (MMKVManager.permission == false) {
            if (!XXPermissions.isGranted(
                    requireContext(),
                    Permission.POST_NOTIFICATIONS
                )
            ) {
                showDialogSCNot(
                    this,
                    "是否允许“行云游”发送通知？包括横幅、锁屏、铃声等。",
                    "温馨提示",
                    "去开启",
                    positiveBack = { requestNotificationPermission() },
                    "跳过",
                    negativeBack = {
                        MMKVManager.permission = true
                    }
                )
            }


        }


        // 获取屏幕宽度
        val displayMetrics = resources.displayMetrics
        // Raw pixel width of the display; the banner is sized from it, not from its parent.
        val screenWidth = displayMetrics.widthPixels
        // 动态设置 banner 的高度

        // 获取布局参数，以便修改宽高
        val layoutParams = mBinding.banner.layoutParams as ConstraintLayout.LayoutParams
        layoutParams.width = screenWidth
        // For a 1080 px wide screen the banner becomes 1080 × 810 px.
        layoutParams.height = (screenWidth * 0.75).toInt() // 按 4:3 的比例计算高度


        // 应用新的布局参数
        mBinding.banner.layoutParams = layoutParams

        // Posting waits until the new layout params have been laid out, so banner.height holds the
        // final height. With 810 px and density 3.0 the margin is 810 − 150 = 660 px, which lets
        // the card overlap the banner's lowest 50 dp.
        mBinding.banner.post {
            // 获取 banner 的高度
            val bannerHeight = mBinding.banner.height

            // 菜单卡片的 top margin 为 banner 高度减去 50dp，使其与 banner 底部重叠
            val cardMenuTopMargin =
                bannerHeight - (TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    50f,
                    resources.displayMetrics
                )).toInt()

            val cardMenuLayoutParams =
                mBinding.cardMenu.layoutParams as ViewGroup.MarginLayoutParams
            cardMenuLayoutParams.topMargin = cardMenuTopMargin

            mBinding.cardMenu.layoutParams = cardMenuLayoutParams
        }


    }

    /**
     * Menu entries are added in a fixed order, and 审批 is always included. If only hotel and train
     * are true, the menu is 酒店, 火车票, 审批. 出差申请 needs travel to be true and groupPermissonString to
     * be non-null and contain "4"; the check is a substring test, so "14" also passes.
     */
    fun setMenuList(productPermission: ProductPermission) {
        val tempMenu = ArrayList<HomeMenu>()
        if (productPermission.domesticAir || productPermission.internationalAir || productPermission.outDomesticAir) {
            tempMenu.add(HomeMenu("机票", R.drawable.air))
        }
        if (productPermission.hotel || productPermission.outHotel) {
            tempMenu.add(HomeMenu("酒店", R.drawable.hotel))
        }
        if (productPermission.train) {
            tempMenu.add(HomeMenu("火车票", R.drawable.train))
        }
        if (productPermission.car) {
            tempMenu.add(HomeMenu("用车", R.drawable.car))
        }
        if (productPermission.groupPermissonString != null && productPermission.travel && productPermission.groupPermissonString!!.contains(
                "4"
            )
        ) {
            tempMenu.add(HomeMenu("出差申请", R.drawable.businesstripapplication))
        }
        if (productPermission.expense) {
            tempMenu.add(HomeMenu("差旅报销", R.drawable.reimbursement))
        }
        tempMenu.add(HomeMenu("审批", R.drawable.examineandapprove))
        if (productPermission.tourism) {
            tempMenu.add(HomeMenu("旅游产品", R.drawable.orderforgoods))
        }
        rvHomeMenuList.submitList(tempMenu)
    }

    /**
     * The table is emptied, filled with listOrder and read back, so the adapter shows what the
     * database holds rather than the list passed in. An empty list clears the table and brings up
     * the empty view. The coroutine is tied to the fragment's lifecycleScope.
     */
    fun setAccList(listOrder: List<HomeOrder>) {
        lifecycleScope.launch {
            // 先删除表中所有旧数据
            homeOrderDao.deleteAllOrders()
            // 然后插入新的数据
            homeOrderDao.insertAll(listOrder)
            rvOrderListAdapter.submitList(homeOrderDao.getAllOrders())

        }
    }


    var needPermissions = arrayOf(
        Permission.ACCESS_COARSE_LOCATION,
        Permission.ACCESS_FINE_LOCATION,
        Permission.ACCESS_BACKGROUND_LOCATION
    )
    /**
     * Asks only for POST_NOTIFICATIONS. Both callbacks are empty, so the result changes nothing in
     * this fragment, and MMKVManager.permission is not set here.
     */
    fun requestNotificationPermission() {
        XXPermissions.with(this)
            // 申请单个权限
            .permission(Permission.POST_NOTIFICATIONS)
            .request(object : OnPermissionCallback {

                override fun onGranted(permissions: MutableList<String>, all: Boolean) {
                }

                override fun onDenied(permissions: MutableList<String>, never: Boolean) {
                }
            })
    }


    /**
     * Names that match no branch do nothing. Each web branch adds the token to a urlConfig path
     * and puts the data host in front; urlConfig is force-unwrapped, so it must be stored before
     * any tap. 旅游产品 does not use startWeb: it starts WebViewDetailActivity itself with url, title
     * and isPermission extras.
     */
    fun menuListClick(item: String) {
        when (item) {
            "审批" -> {
                requireContext().startWeb(
                    IpManager.getDataInteractiveIP() + MMKVManager.urlConfig!!.menuApproval.appendToekn()
                )
            }

            "机票" -> {
                requireContext().startWeb(
                    IpManager.getDataInteractiveIP() + MMKVManager.urlConfig!!.menuAir.appendToekn()
                )
            }

            "用车" -> {
                requireContext().startWeb(
                    IpManager.getDataInteractiveIP() + MMKVManager.urlConfig!!.menuCar.appendToekn()
                )
            }

            "酒店" -> {
                requireContext().startWeb(
                    IpManager.getDataInteractiveIP() + MMKVManager.urlConfig!!.menuHotel.appendToekn()
                )
            }

            "火车票" -> {
                requireContext().startWeb(
                    IpManager.getDataInteractiveIP() + MMKVManager.urlConfig!!.menuTrain.appendToekn()
                )
            }

            "出差申请" -> {
                requireContext().startWeb(
                    IpManager.getDataInteractiveIP() + MMKVManager.urlConfig!!.menuTravel.appendToekn()
                )
            }

            "差旅报销" -> {
                requireContext().startWeb(
                    IpManager.getDataInteractiveIP() + MMKVManager.urlConfig!!.menuExpense.appendToekn()
                )
            }

            "旅游产品" -> {
                val intent = Intent(this.context, WebViewDetailActivity::class.java)
                intent.putExtra("url",
                    IpManager.getDataInteractiveIP() + MMKVManager.urlConfig!!.systemLycp.appendToekn())
                intent.putExtra("title", "旅游产品")
                intent.putExtra("isPermission","YesPermission")
                requireContext().startActivity(intent)
            }
        }
    }

    /**
     * Binds one HomeOrder per row, and item.type chooses the icon and which fields fill the time,
     * subtitle and bottom texts.
     */
    class RvOrderListAdapter :
        BaseQuickAdapter<HomeOrder, RvOrderListAdapter.VH>() {
        override fun onBindViewHolder(holder: VH, position: Int, item: HomeOrder?) {
            if (item != null) {
                holder.binding.let { vb ->
                    vb.tvStateTX.text = item.statusDesc
                    vb.tvTitle.text = item.goSegment
                    // Joins names with commas and no trailing comma: ["A","B","C"] gives "A,B,C",
                    // and an empty list gives "".
                    var nameLinkString = ""
                    var i = 0
                    for (name in item.names) {
                        i = i + 1
                        nameLinkString = if (i == item.names.size) {
                            nameLinkString + name
                        } else {
                            "$nameLinkString$name,"
                        }
                    }
                    vb.tvNames.text = nameLinkString

                    // Type 6 shows the cl block and hides the subtitle and bottom text, and every
                    // other type does the reverse. Both branches set all three views, so recycled
                    // rows never keep the wrong visibility.
                    if (item.type == 6) {
                        vb.cl.visibility = View.VISIBLE
                        vb.tvSTitle.visibility = View.GONE
                        vb.tvBtmTx.visibility = View.GONE
                    } else {
                        vb.cl.visibility = View.GONE
                        vb.tvSTitle.visibility = View.VISIBLE
                        vb.tvBtmTx.visibility = View.VISIBLE
                    }


                    // Types without a branch here keep the icon, time and texts left in the
                    // recycled holder; only the state, title and names are reset for them.
                    when (item.type) {
                        //机票
                        0 -> {
                            vb.ivTypeIc.let { iv ->
                                Coil.imageLoader(iv.context).enqueue(
                                    ImageRequest.Builder(iv.context)
                                        .data(R.drawable.air_order).target(iv).build()
                                )
                            }
                            vb.tvTime.text =
                                item.segmentDate + " " + item.segmentWeek + " " + item.segmentTime
                            vb.tvSTitle.text = item.segmentStationInfo
                            vb.tvBtmTx.text = item.segmentInfo + " " + item.seatNo
                        }
                        //机票
                        1 -> {
                            vb.ivTypeIc.let { iv ->
                                Coil.imageLoader(iv.context).enqueue(
                                    ImageRequest.Builder(iv.context)
                                        .data(R.drawable.air_order).target(iv).build()
                                )
                            }
                            vb.tvTime.text =
                                item.segmentDate + " " + item.segmentWeek + " " + item.segmentTime
                            vb.tvSTitle.text = item.segmentStationInfo
                            vb.tvBtmTx.text = item.segmentInfo + " " + item.seatNo
                        }
                        //酒店
                        2 -> {
                            vb.ivTypeIc.let { iv ->
                                Coil.imageLoader(iv.context).enqueue(
                                    ImageRequest.Builder(iv.context)
                                        .data(R.drawable.hotel_order).target(iv).build()
                                )
                            }
                            // For hotels, segmentDate and arriveDate form the range, and tripTime
                            // and segmentTime fill the 间 and 晚 counts in the subtitle.
                            vb.tvTime.text = item.segmentDate + "-" + item.arriveDate

                            vb.tvSTitle.text =
                                item.goSegment + " " + item.tripTime + "间 " + item.segmentTime + "晚 "


                            vb.tvBtmTx.text = item.segmentInfo + " " + item.seatNo


                        }
                        // 火车
                        3 -> {
                            vb.ivTypeIc.let { iv ->
                                Coil.imageLoader(iv.context).enqueue(
                                    ImageRequest.Builder(iv.context)
                                        .data(R.drawable.train_order).target(iv).build()
                                )
                            }
                            vb.tvTime.text =
                                item.segmentDate + " " + item.segmentWeek + " " + item.segmentTime
                            vb.tvSTitle.text = item.goSegment
                            // Train rows are the only ones that add item.level to the bottom text.
                            vb.tvBtmTx.text = item.segmentInfo + " " + item.level + " " + item.seatNo
                        }
                        // Types 4 and 5 bind the same fields: the air icon, the date only and
                        // goSegment as subtitle.
                        4 -> {
                            vb.ivTypeIc.let { iv ->
                                Coil.imageLoader(iv.context).enqueue(
                                    ImageRequest.Builder(iv.context)
                                        .data(R.drawable.air_order).target(iv).build()
                                )
                            }
                            vb.tvTime.text = item.segmentDate
                            vb.tvSTitle.text = item.goSegment
                            vb.tvBtmTx.text = item.segmentInfo + " " + item.seatNo

                        }
                        5 -> {
                            vb.ivTypeIc.let { iv ->
                                Coil.imageLoader(iv.context).enqueue(
                                    ImageRequest.Builder(iv.context)
                                        .data(R.drawable.air_order).target(iv).build()
                                )
                            }
                            vb.tvTime.text = item.segmentDate
                            vb.tvSTitle.text = item.goSegment
                            vb.tvBtmTx.text = item.segmentInfo + " " + item.seatNo

                        }
                        // 用车
                        6 -> {
                            vb.ivTypeIc.let { iv ->
                                Coil.imageLoader(iv.context).enqueue(
                                    ImageRequest.Builder(iv.context)
                                        .data(R.drawable.car_order).target(iv).build()
                                )
                            }
                            // Car rows replace the title set above with segmentInfo and fill the
                            // fields inside the cl block.
                            vb.tvTitle.text = item.segmentInfo
                            vb.tvTime.text = item.segmentDate
                            vb.tvSmNameU.text = item.goSegment
                            vb.tvSettypeU.text = item.backSegment
                        }

                    }
                }
            }
        }

        /**
         * The binding is inflated from the parent's context with attachToParent false, since
         * RecyclerView attaches the row itself.
         */
        class VH(parent: ViewGroup, val binding: HomeOrderListItemBinding =
            HomeOrderListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        ) : RecyclerView.ViewHolder(binding.root)

        override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): VH {
            return VH(parent)
        }

    }


    class RvHomeMenuList :
        BaseQuickAdapter<HomeMenu, RvHomeMenuList.VH>() {
        /**
         * Loads the drawable picId through Coil and shows the entry name; item is force-unwrapped,
         * so a null item throws.
         */
        override fun onBindViewHolder(holder: VH, position: Int, item: HomeMenu?) {
            holder.binding.let { vb ->
                vb.iv.let { iv ->
                    Coil.imageLoader(iv.context).enqueue(
                        ImageRequest.Builder(iv.context)
                            .data(item!!.picId).target(iv).build()
                    )
                }
                vb.tv.text = item!!.name
            }
        }

        class VH(parent: ViewGroup, val binding: HomeMenuListItemBinding =
            HomeMenuListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        ) : RecyclerView.ViewHolder(binding.root)

        override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): VH {
            return VH(parent)
        }
    }

    class RvHomeNoticeList :
        BaseQuickAdapter<HomeUserNews, RvHomeNoticeList.VH>() {
        /**
         * Each row shows only the notice's des; taps are handled by the listener set in initData.
         */
        override fun onBindViewHolder(holder: VH, position: Int, item: HomeUserNews?) {
            holder.binding.let { vb ->
                vb.tvNoticeTx.text = item!!.des
            }
        }

        class VH(parent: ViewGroup, val binding: NoticeLayoutListItemBinding =
            NoticeLayoutListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        ) : RecyclerView.ViewHolder(binding.root)

        override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): VH {
            return VH(parent)
        }
    }


    /**
     * Default menu used when no cached permission exists: all eight entries, in the order
     * setMenuList would give if every permission were on.
     */
    val menuList: MutableList<HomeMenu> = mutableListOf(
        HomeMenu("机票", R.drawable.air),
        HomeMenu("酒店", R.drawable.hotel),
        HomeMenu("火车票", R.drawable.train),
        HomeMenu("用车", R.drawable.car),
        HomeMenu("出差申请", R.drawable.businesstripapplication),
        HomeMenu("差旅报销", R.drawable.reimbursement),
        HomeMenu("审批", R.drawable.examineandapprove),
        HomeMenu("旅游产品", R.drawable.orderforgoods)
    )

    val homeOrderList: List<TestModel> = ArrayList()
}
