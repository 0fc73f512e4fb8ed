/*
 * Fragment base with two startup paths, chosen by whether the concrete class names its type
 * arguments. With them, onCreateView builds the ViewBinding through its static inflate method and
 * gets a fragment-scoped view model, and onViewCreated only calls initData. Without them, a layout
 * id is inflated and bound with ButterKnife, and onViewCreated also wires refresh, EventBus and
 * the init hooks. onDestroyView undoes the registration and the binding. Activity results,
 * permission results and bus events go to overridable hooks.
 */
package com.normerex.baiyun.base

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewbinding.ViewBinding
import butterknife.ButterKnife
import butterknife.Unbinder
import com.normerex.baiyun.helper.EventBusHelper
import com.normerex.baiyun.http.IRequestListener
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.lang.reflect.ParameterizedType

/**
 * Base fragment of both generations. Kotlin screens extend BaseFragment<VM, VB>: the binding is
 * inflated by reflection, the view model made and started, then initData runs. Java screens extend
 * it raw: layout from getViewResourcesId(), ButterKnife, EventBus, then initVariables, initViews,
 * initListener and initData.
 */
abstract class BaseFragment<VM : BaseViewModel, VB : ViewBinding> : Fragment(), IRequestListener<Any> {
    lateinit var mViewModel: VM
    /**
     * Set only on the binding path; reading it on the layout path throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mBinding: VB
    private var unbinder: Unbinder? = null

    /**
     * A raw subclass declaring no type arguments has a plain Class as its generic superclass, so
     * this yields null and selects the layout path; it is recomputed on each read.
     */
    private val typeArguments
        get() = (javaClass.genericSuperclass as? ParameterizedType)?.actualTypeArguments

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val types = typeArguments
        if (types != null) {
            // Index 1 is VB and index 0 is VM, following the order of the class's type parameters.
            val viewBinding = types[1] as Class<VB>
            val method = viewBinding.getMethod(
                "inflate", LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.javaPrimitiveType
            )
            // Passing false for attachToParent leaves attaching the root to the fragment, which
            // adds whatever onCreateView returns.
            mBinding = method.invoke(null, inflater, container, false) as VB
            // ViewModelProvider(this) scopes the model to this fragment, so a retained instance
            // gets start() again on each new view.
            mViewModel = ViewModelProvider(this).get(types[0] as Class<VM>)
            mViewModel.start()
            return mBinding.root
        }
        // getViewResourcesId defaults to 0, so a raw subclass must override it to name a real
        // layout.
        val view = inflater.inflate(getViewResourcesId(), container, false)
        unbinder = ButterKnife.bind(this, view)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (typeArguments == null) {
            // Only set when a subclass returns a SwipeRefreshLayout.
            getSwipeRefreshLayout()?.setOnRefreshListener { mOnRefreshListener() }
            if (isNeedEventBus()) {
                EventBus.getDefault().register(this)
            }
            initVariables(savedInstanceState)
            initViews()
            initListener()
        }
        // Runs on both paths, after every other init hook.
        initData()
    }

    override fun onDestroyView() {
        // Checked first, because only subclasses returning true from isNeedEventBus ever
        // registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        if (unbinder != null) {
            // dataLiberation runs only on the layout path and before unbinding, so overrides can
            // still use the bound views.
            dataLiberation()
            unbinder!!.unbind()
            unbinder = null
        }
        super.onDestroyView()
    }

    protected abstract fun initData()

    protected open fun getViewResourcesId(): Int = 0
    protected open fun initVariables(savedInstanceState: Bundle?) {}
    protected open fun initViews() {}
    protected open fun initListener() {}
    protected open fun dataLiberation() {}
    protected open fun isNeedEventBus(): Boolean = false
    protected open fun mEventBusDispose(sign: String?, bundle: Bundle?) {}
    protected open fun mOnActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {}
    protected open fun mOnRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {}
    protected open fun mOnRefreshListener() {}
    protected open fun getSwipeRefreshLayout(): SwipeRefreshLayout? = null
    override fun onSuccess(result: Any?) {}
    override fun onFail(code: Any?) {}

    /** EventBusHelper events go to mEventBusDispose on the main thread. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventBusHelper(event: EventBusHelper) {
        mEventBusDispose(event.sign, event.bundle)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        mOnActivityResult(requestCode, resultCode, data)
    }

    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        mOnRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    protected fun hideKeyBoard() {
        val imm = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Once the view is gone, nothing is hidden.
        view?.let { imm.hideSoftInputFromWindow(it.windowToken, 0) }
    }

    /**
     * Moves the view's content below the status bar.
     */
    fun setViewPadding(view: View) {
        // Looks up the system status_bar_height dimension; when it is not found the height is 0
        // and the padding is unchanged.
        val resId = resources.getIdentifier("status_bar_height", "dimen", "android")
        val height = if (resId > 0) resources.getDimensionPixelSize(resId) else 0
        // The height is added to the existing top padding, so each call adds it again: 10 px with
        // a 63 px bar becomes 73, and a second call makes 136.
        view.setPadding(view.paddingLeft, view.paddingTop + height, view.paddingRight, view.paddingBottom)
    }
}
