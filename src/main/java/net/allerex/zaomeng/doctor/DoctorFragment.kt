/*
 * Shows a list of leave summaries. When the view is created, it fetches them through DoctorBiz
 * into mList, which LeaveAdapter renders. Tapping a row opens DoctorSickInfoActivity for that
 * row's type. Posting a PushDoctorEvent on the default EventBus clears the list and fetches it
 * again. The fragment registers on EventBus in onCreate and unregisters in onDestroy, so it
 * receives events between those two calls.
 */
package net.allerex.zaomeng.doctor

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import net.allerex.zaomeng.compoent_basic.base.BaseFragment
import net.allerex.zaomeng.compoent_basic.base.BasePresenter
import net.allerex.zaomeng.compoent_basic.data.network.Code
import net.allerex.zaomeng.compoent_basic.data.network.ResultCallback
import net.allerex.zaomeng.compoent_basic.utils.CollUtils
import net.allerex.zaomeng.compoent_basic.view.AppToast
import net.allerex.zaomeng.doctor.adapter.LeaveAdapter
import net.allerex.zaomeng.doctor.bean.LeaveBean
import net.allerex.zaomeng.doctor.bean.LeaveListResponse
import net.allerex.zaomeng.doctor.data.DoctorBiz

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class DoctorFragment : BaseFragment<Void, BasePresenter<Void>>(), View.OnClickListener {

    companion object {
        const val LEAVE_TYPE_DAY = "day"
        const val LEAVE_TYPE_WEEK = "week"
        const val LEAVE_TYPE_MONTH = "month"
    }

    private lateinit var recyclerView: RecyclerView
    /**
     * The adapter holds this same list, so any change here must be followed by
     * notifyDataSetChanged for the rows to update.
     */
    private var mList = mutableListOf<LeaveBean>()
    private lateinit var mAdapter: LeaveAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.doctor_fragment, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerView = view.findViewById(R.id.doctor_fragment_rv)
        recyclerView.layoutManager = LinearLayoutManager(mActivity)
        recyclerView.addItemDecoration(DividerItemDecoration(mActivity, DividerItemDecoration.VERTICAL))
        // The fragment is passed to the adapter as the click listener; onClick reads the clicked
        // view's tag as an Int index into mList, so rows must be tagged with their position.
        mAdapter = LeaveAdapter(mActivity, mList, this)
        recyclerView.adapter = mAdapter

        getLeave()
    }

    /**
     * Results are appended rather than replacing existing items, so a refresh has to clear mList
     * first, as pushEvent does. Null or empty data shows the empty-data toast, and a non-success
     * code or a network error shows the load-error toast.
     */
    private fun getLeave() {
        val doctorBiz = DoctorBiz()
        doctorBiz.getSickLeave(object : ResultCallback<LeaveListResponse> {
            override fun onSuccess(result: LeaveListResponse) {
                // Skips all list and toast work when the host activity is already finishing, since
                // the response can arrive after the user has left.
                if (mActivity.isFinishing) {
                    return
                }
                if (result.code == Code.SUCCESS) {
                    if (result.data != null && result.data!!.size > 0) {
                        mList.addAll(result.data!!)
                        mAdapter.notifyDataSetChanged()
                    } else {
                        AppToast.showToast(R.string.basic_data_empty_msg)
                    }
                } else {
                    AppToast.showToast(R.string.basic_loaded_error)
                }
            }

            override fun onError(errorInfo: String) {
                AppToast.showToast(R.string.basic_loaded_error)
            }

        })
    }

    override fun onClick(v: View) {
        val pos = v.tag as Int
        val leaveBean = mList[pos]
        // Only rows whose count is 0 or more open the detail screen; for example, a count of 0
        // opens it, while a count of -1 does nothing.
        if (leaveBean.count > -1) {
            val intent = Intent(mActivity, DoctorSickInfoActivity::class.java)
            intent.putExtra("EXTRA_KEY_TYPE", leaveBean.type)
            startActivity(intent)
        }

    }

    override fun createPresenter(): BasePresenter<Void>? {
        return null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
    }

    /**
     * An empty marker class: posting any instance to the default EventBus triggers pushEvent.
     */
    class PushDoctorEvent

    /**
     * MAIN thread mode delivers the event on the UI thread, where clearing the list and notifying
     * the adapter must happen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun pushEvent(event: PushDoctorEvent) {
        if (!CollUtils.isNull(mList)) {
            mList.clear()
            mAdapter.notifyDataSetChanged()
        }
        getLeave()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
