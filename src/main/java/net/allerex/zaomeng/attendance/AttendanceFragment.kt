/*
 * Shows a paged list of attendance records that can be filtered by date and, for teachers, by
 * class, and lets a user who holds both the KQXG and KQFB rights change a record's state. All
 * requests go through loadData. Filter changes, pull-to-refresh, the tips reload, a successful
 * edit and PushAttrEvent all call it with isRefresh true, which restarts at page 1 and replaces
 * mList. Load-more passes false and appends instead. The filters live in mSelectedDate and
 * mClassEntity, and the paging position in mCurrentPage; loadData reads all three when it builds
 * each request. The fragment registers on EventBus in onCreate and unregisters in onDestroy.
 */
package net.allerex.zaomeng.attendance

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.PopupWindow

import com.google.gson.JsonObject

import java.util.Date

import net.allerex.zaomeng.attendance.adapter.AttendanceAdapter
import net.allerex.zaomeng.attendance.bean.AttendanceInfo
import net.allerex.zaomeng.attendance.bean.AttendanceResponse
import net.allerex.zaomeng.attendance.data.AttendanceBiz
import net.allerex.zaomeng.compoent_basic.base.BaseFragment
import net.allerex.zaomeng.compoent_basic.bean.BaseBean
import net.allerex.zaomeng.compoent_basic.bean.ListItemObject
import net.allerex.zaomeng.compoent_basic.constant.RightConstants
import net.allerex.zaomeng.compoent_basic.data.db.entity.ClassesEntity
import net.allerex.zaomeng.compoent_basic.data.db.service.ClassService
import net.allerex.zaomeng.compoent_basic.data.db.service.RightService
import net.allerex.zaomeng.compoent_basic.data.network.Code
import net.allerex.zaomeng.compoent_basic.data.network.ResultCallback
import net.allerex.zaomeng.compoent_basic.utils.Utils
import net.allerex.zaomeng.compoent_basic.view.AppToast
import net.allerex.zaomeng.compoent_basic.view.BasicDropDownMenu
import net.allerex.zaomeng.compoent_basic.view.BasicSwipeRefreshView
import net.allerex.zaomeng.compoent_basic.view.BasicTipsView
import net.allerex.zaomeng.compoent_basic.view.ItemSelectPopupWindow

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 考勤
 */
class AttendanceFragment : BaseFragment<Any, Nothing>() {
    private lateinit var dmClass: BasicDropDownMenu
    private lateinit var dmDate: BasicDropDownMenu
    private lateinit var tipsView: BasicTipsView
    private lateinit var mRefreshView: BasicSwipeRefreshView
    private lateinit var recyclerView: RecyclerView
    private lateinit var biz: AttendanceBiz
    private lateinit var mAdapter: AttendanceAdapter
    private val mList = mutableListOf<AttendanceInfo>()
    /**
     * An empty string means no date filter; otherwise it holds the year-MM-dd text built in
     * chooseDate, and is always sent as attDate.
     */
    private var mSelectedDate = ""
    /**
     * The next page to request. A refresh resets it to 1, and each non-empty page sets it to the
     * server's current page plus one.
     */
    private var mCurrentPage = 1
    private var lastResponse: AttendanceResponse? = null
    /**
     * Stays null until a class is picked. The entry with id 0 stands for all classes and adds no
     * classId to the request.
     */
    private var mClassEntity: ClassesEntity? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.attendance_fragment, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Views must be bound before setListener attaches to them, and biz must exist before the
        // first loadData call.
        initView(view)
        biz = AttendanceBiz()
        setListener()
        setTipsView(tipsView, BasicTipsView.LOADING, mRefreshView)
        loadData(true)
    }

    override fun createPresenter(): Nothing? = null

    private fun initView(view: View) {
        dmClass = view.findViewById(R.id.attendance_fragment_dmClass)
        dmDate = view.findViewById(R.id.attendance_fragment_dmDate)
        tipsView = view.findViewById(R.id.attendance_fragment_tipsView)
        mRefreshView = view.findViewById(R.id.attendance_fragment_refreshView)
        recyclerView = view.findViewById(R.id.attendance_fragment_recyclerView)

        recyclerView.layoutManager = LinearLayoutManager(mActivity)
        // The adapter passes the clicked row view, whose tag holds that row's position in mList.
        // The state dialog opens only when both rights are held; otherwise the click is ignored.
        mAdapter = AttendanceAdapter(mList) { view ->
            val hasEditRight = RightService.getInstance().hasRight(RightConstants.Common.KQXG.toString())
            val hasNoticeRight = RightService.getInstance().hasRight(RightConstants.Common.KQFB.toString())
            if (hasEditRight && hasNoticeRight) {
                val position = view!!.tag as Int
                showDialog(view, mList[position])
            }
        }
        mRefreshView.setAdapter(mAdapter, recyclerView)
    }

    private fun setListener() {
        // Pull-to-refresh restarts at page 1. Load-more requests mCurrentPage, which the last
        // non-empty page advanced.
        mRefreshView.setMyRefreshListener(object : BasicSwipeRefreshView.MyRefreshListener {
            override fun onRefresh() {
                loadData(true)
            }

            override fun OnLoadMore() {
                loadData(false)
            }
        })

        dmDate.setOnMenuClickListen {
            chooseDate()
        }

        // Only teachers get a class filter. For everyone else the menu is hidden, so mClassEntity
        // stays null and no classId is ever sent.
        if (Utils.isTeacher()) {
            val classList = ClassService.getInstance().courseClass
            // With no class list, tapping the menu only shows a toast and never triggers a load.
            if (classList == null) {
                dmClass.setOnMenuClickListen {
                    AppToast.showToast(getString(R.string.basic_no_class))
                }
            } else {
                val list = classList
                // A synthetic id-0 entry is inserted at position 0 to mean all classes; loadData
                // skips classId when it sees id 0.
                val classEntity = ClassesEntity()
                classEntity.classname = getString(R.string.basic_all_class2)
                classEntity.id = 0
                list.add(0, classEntity)
                dmClass.setLists(list, BasicDropDownMenu.GetItemText { item -> (item as ClassesEntity).classname }, object : AdapterView.OnItemClickListener {
                    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                        val classEntity = list[position]
                        // Re-picking the current class does nothing. On the first pick
                        // mClassEntity is null, so choosing the all-classes entry compares null
                        // with 0 and still reloads.
                        if (mClassEntity?.id == classEntity.id) {
                            return
                        }

                        mClassEntity = list[position]
                        setTipsView(tipsView, BasicTipsView.LOADING, mRefreshView)
                        loadData(true)
                    }
                })
                dmClass.setMenuHint(list[0].classname)
            }
        } else {
            dmClass.visibility = View.GONE
        }
    }

    private fun chooseDate() {
        // java.util.Date counts years from 1900 and months from 0, so the picker opens on today;
        // its months are also 0-based.
        val date = Date()
        val datePickerDialog = DatePickerDialog(mActivity, DatePickerDialog.OnDateSetListener { view, year, month, day ->
            val mon = String.format("%02d", month + 1)
            val dd = String.format("%02d", day)
            val selectedDate = "$year-$mon-$dd"
            // Confirming the date that is already selected causes no reload.
            if (selectedDate != mSelectedDate) {
                mSelectedDate = selectedDate
                dmDate.setMenuHint(mSelectedDate)
                setTipsView(tipsView, BasicTipsView.LOADING, mRefreshView)
                loadData(true)
            }
        }, date.year + 1900, date.month, date.date)
        // The neutral "all dates" button is added only on API 21 and above. It clears the date
        // filter and reloads, unless the filter is already clear.
        if (Build.VERSION.SDK_INT >= 21) {
            datePickerDialog.setButton(DialogInterface.BUTTON_NEUTRAL, getString(R.string.basic_all_date)) { dialog, whichButton ->
                if (mSelectedDate != "") {
                    mSelectedDate = ""
                    dmDate.setMenuHint(getString(R.string.basic_all_date))
                    setTipsView(tipsView, BasicTipsView.LOADING, mRefreshView)
                    loadData(true)
                }
            }
        }
        datePickerDialog.setTitle(getString(R.string.basic_pick_date))
        datePickerDialog.show()
    }

    fun loadData(isRefresh: Boolean) {
        if (isRefresh) {
            mCurrentPage = 1
        }
        val params = JsonObject()
        params.addProperty("attDate", mSelectedDate)
        // Each page holds 16 records; current is the 1-based page number.
        params.addProperty("size", 16)
        params.addProperty("current", mCurrentPage)

        // classId is sent only for a real class, not when nothing is picked or the all-classes
        // entry is picked.
        mClassEntity?.let {
            if (it.id.toInt() != 0) {
                params.addProperty("classId", it.id)
            }
        }

        biz.getAttendanceList(params, object : ResultCallback<AttendanceResponse> {
            override fun onSuccess(result: AttendanceResponse) {
                // Responses that arrive while the activity is finishing are dropped without
                // touching the views.
                if (mActivity.isFinishing) {
                    return
                }

                if (result.code == Code.SUCCESS) {
                    // A success with missing or empty records counts as no more data. After a
                    // refresh the tips view shows that message; after a load-more a toast does,
                    // and the existing rows stay.
                    if (result.data != null && result.data!!.records != null && result.data!!.records!!.isNotEmpty()) {
                        val data = result.data!!
                        // For example, if the server answers with current 2, the next load-more
                        // asks for page 3.
                        mCurrentPage = data.current + 1
                        // The list is cleared only after a non-empty page has arrived, so an
                        // appended page keeps the earlier rows.
                        if (isRefresh) {
                            mList.clear()
                        }
                        mList.addAll(data.records!!)
                        mRefreshView.notifyDataSetChanged()
                        // When next is false there are no more pages, and the refresh view shows
                        // its last-page text.
                        if (!data.next) {
                            mRefreshView.setTextInLastPage()
                        }
                        setTips(isRefresh, BasicTipsView.NORMAL)
                        return
                    }
                    setTips(isRefresh, BasicTipsView.ERROR, getString(R.string.basic_data_no_more))
                } else {
                    setTips(isRefresh, BasicTipsView.ERROR, getString(R.string.basic_loaded_error))
                }
            }

            override fun onError(errorInfo: String) {
                if (!mActivity.isFinishing) {
                    setTips(isRefresh, BasicTipsView.ERROR, getString(R.string.basic_loaded_error))
                }
            }
        })
    }

    /**
     * Builds one ListItemObject per entry of the attendance_state array, pairing its index with
     * its text. The chosen item's value is sent as the new state.
     */
    private fun showDialog(view: View, atte: AttendanceInfo) {
        val items = resources.getStringArray(R.array.attendance_state)
        val list = List(items.size) {
            ListItemObject(it, items[it])
        }
        val dialog = ItemSelectPopupWindow.Builder(mActivity)
                .setList(list)
                .setShowCancel(true)
                .setShowTitle(true)

        // The popup is anchored to the tapped row view. Picking an item dismisses the popup before
        // the edit request starts.
        dialog.setTitle(mActivity.resources.getString(R.string.attendance_modify))
                .setListener(object : ItemSelectPopupWindow.OnItemSelectListener{
                    override fun onItemSelected(window: PopupWindow, item: ListItemObject) {
                        window.dismiss()
                        editAttendance(atte, item.value)
                    }
                })
                .show(view)
    }

    /**
     * Sends the record id, the chosen state and an empty picSummary. On success the list reloads
     * from page 1 so the change appears; any failure shows a toast.
     */
    private fun editAttendance(atte: AttendanceInfo, state: String) {
        val params = JsonObject()
        params.addProperty("id", atte.id)
        params.addProperty("state", state)
        params.addProperty("picSummary", "")
        biz.editAttendance(params, object : ResultCallback<BaseBean> {
            override fun onSuccess(result: BaseBean) {
                // isAdded guards getString and the reload in case the fragment was detached while
                // the request was running.
                if (!isAdded) {
                    return
                }
                if (result.code == Code.SUCCESS) {
                    loadData(true)
                } else {
                    AppToast.showToast(getString(R.string.basic_modify_fail))
                }
            }

            override fun onError(errorInfo: String) {
                if (!isAdded) {
                    return
                }
                AppToast.showToast(getString(R.string.basic_modify_fail))
            }
        })
    }

    /**
     * Every call first stops the refresh or load-more indicator. msg defaults to empty, which is
     * what the NORMAL state passes.
     */
    private fun setTips(isRefresh: Boolean, state: Int, msg: String = "") {
        mRefreshView.onRefreshComplete()
        if (isRefresh) {
            // On a refresh the tips view takes the state and message, and its reload action shows
            // loading and fetches page 1 again.
            tipsView.setErrorMsg(msg)
            setTipsView(tipsView, state, mRefreshView)
            tipsView.setOnTipsClickListener(object : BasicTipsView.OnTipsClickListener {
                override fun reload() {
                    setTipsView(tipsView, BasicTipsView.LOADING, mRefreshView)
                    loadData(true)
                }
            })
        } else {
            // Load-more results never replace the list with the tips view; only failures or empty
            // pages show a toast.
            if (state != BasicTipsView.NORMAL) {
                AppToast.showToast(msg)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration in onCreate is paired with unregistration in onDestroy, so pushAttr can be
        // delivered only between those two calls.
        EventBus.getDefault().register(this)
    }

    /**
     * A marker event with no data; posting it makes this fragment reload page 1.
     */
    class PushAttrEvent

    /**
     * MAIN delivery runs loadData on the main thread, where it changes the tips view and the list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun pushAttr(event: PushAttrEvent) {
        loadData(true)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
