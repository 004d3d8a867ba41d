/*
 * Shows a paged list of disease-leave records, filtered by a class and a disease type that the
 * user picks from two drop-down menus. onCreate reads the leave type from the intent, fills the
 * class menu from the stored managed classes, then requests the disease types. The first list load
 * happens only after that request finishes, whether it succeeds or fails. Every menu pick,
 * pull-to-refresh, load-more and tips-view reload goes through getLeaveList, which builds a JSON
 * query from mCurrentPage and the current picks. setTips then reports the outcome in the tips view
 * for a refresh, or as a toast for a load-more.
 */
package net.allerex.zaomeng.doctor

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.AdapterView

import com.google.gson.JsonObject

import net.allerex.zaomeng.compoent_basic.base.BaseActivity
import net.allerex.zaomeng.compoent_basic.base.BasePresenter
import net.allerex.zaomeng.compoent_basic.data.db.entity.ClassesEntity
import net.allerex.zaomeng.compoent_basic.data.db.service.ClassService
import net.allerex.zaomeng.compoent_basic.data.network.Code
import net.allerex.zaomeng.compoent_basic.data.network.ResultCallback
import net.allerex.zaomeng.compoent_basic.view.AppToast
import net.allerex.zaomeng.compoent_basic.view.BasicDropDownMenu
import net.allerex.zaomeng.compoent_basic.view.BasicSwipeRefreshView
import net.allerex.zaomeng.compoent_basic.view.BasicTipsView
import net.allerex.zaomeng.compoent_basic.view.BasicToolBar
import net.allerex.zaomeng.doctor.adapter.DetailsAdapter
import net.allerex.zaomeng.doctor.bean.DiseaseDetailInfo
import net.allerex.zaomeng.doctor.bean.DiseaseLeaveResponse
import net.allerex.zaomeng.doctor.bean.DiseaseType
import net.allerex.zaomeng.doctor.bean.DiseaseTypeResponse
import net.allerex.zaomeng.doctor.data.DoctorBiz

class DoctorSickInfoActivity : BaseActivity<Void, BasePresenter<Void>>() {

    companion object {
        const val EXTRA_KEY_TYPE = "EXTRA_KEY_TYPE"
    }

    private lateinit var biz: DoctorBiz

    /**
     * Sent as "size" in every list request.
     */
    private val PAGE_SIZE = 16
    /**
     * Next page to request. A refresh resets it to 1, and only a non-empty page moves it forward,
     * so a failed or empty load-more asks for the same page again.
     */
    private var mCurrentPage = 1

    private var leaveType = ""
    /**
     * The adapter holds this same list object, so it is only cleared and appended to, never
     * reassigned; assigning a new list would leave the adapter showing the old one.
     */
    private var leaveList: MutableList<DiseaseDetailInfo> = mutableListOf()

    private lateinit var toolBar: BasicToolBar
    private lateinit var recyclerView: RecyclerView
    private lateinit var refreshView: BasicSwipeRefreshView
    private lateinit var dmClass: BasicDropDownMenu
    private lateinit var dmType: BasicDropDownMenu
    private lateinit var tipsView: BasicTipsView
    private lateinit var mAdapter: DetailsAdapter

    /**
     * Null means no class filter. The prepended "all" entry has id 0, which getLeaveList also
     * treats as no filter.
     */
    private var mClassEntity: ClassesEntity? = null
    /**
     * Null means no type filter. The prepended "all types" entry is not null, so once it is picked
     * its id is still sent as diseaseId.
     */
    private var mDiseaseType: DiseaseType? = null

    override fun createPresenter() = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.doctor_details_activity)
        biz = DoctorBiz()
        // The caller is expected to supply EXTRA_KEY_TYPE; its value is sent as "type" on every
        // request.
        leaveType = intent.getStringExtra(EXTRA_KEY_TYPE)
        initView()
        // The class menu is set up synchronously before the disease types are requested, so it is
        // ready by the time initType starts the first load.
        initClass()
        getDiseaseType()
    }

    private fun initView() {
        toolBar = findViewById(R.id.doctor_details_activity_toolBar)
        setOrChangeTranslucentColor(toolBar.myToolBar, null)
        recyclerView = findViewById(R.id.doctor_details_activity_rv)
        refreshView = findViewById(R.id.doctor_details_activity_refreshView)
        dmClass = findViewById(R.id.doctor_details_activity_dmClass)
        dmType = findViewById(R.id.doctor_details_activity_dmType)
        tipsView = findViewById(R.id.doctor_details_activity_tipsView)

        toolBar.setTitle(getString(R.string.doctor_sick_title))
        recyclerView.layoutManager = LinearLayoutManager(mActivity)
        mAdapter = DetailsAdapter(mActivity, leaveList)
        recyclerView.adapter = mAdapter
        refreshView.setAdapter(mAdapter, recyclerView)
        // A refresh restarts at page 1 and replaces the list; a load-more requests mCurrentPage
        // and appends to it.
        refreshView.setMyRefreshListener(object : BasicSwipeRefreshView.MyRefreshListener {
            override fun onRefresh() {
                getLeaveList(true)
            }

            override fun OnLoadMore() {
                getLeaveList(false)
            }
        })
    }

    //初始化班级
    private fun initClass() {
        dmClass.setMenuHint(getString(R.string.doctor_all_class))
        val classList = ClassService.getInstance().allManageClass
        if (classList != null && classList.size > 0) {
            // A synthetic "all classes" entry with id 0 is inserted at index 0, so the clicked
            // position i maps straight to classList[i].
            val entity = ClassesEntity()
            entity.classname = getString(R.string.doctor_all_class)
            entity.id = 0
            classList.add(0, entity)
            dmClass.setLists(classList, BasicDropDownMenu.GetItemText { item -> (item as ClassesEntity).classname }, AdapterView.OnItemClickListener { _, _, i, _ ->
                mClassEntity = classList[i]
                dmClass.setMenuHint(mClassEntity!!.classname)
                setTipsView(tipsView, BasicTipsView.LOADING, refreshView)
                getLeaveList(true)
            })
            // The hint starts on the inserted "all classes" entry.
            dmClass.setMenuHint(classList[0].classname)
        } else {
            // With no classes, the menu only shows a toast and mClassEntity stays null, so no
            // classId is ever sent.
            dmClass.setOnMenuClickListen(BasicDropDownMenu.OnMenuClickListen { AppToast.showToast(R.string.basic_no_class) })
        }
    }

    private fun initType(data: MutableList<DiseaseType>?) {
        if (data != null && data.size > 0) {
            // Inserted at index 0 so the click position indexes data directly, as in initClass.
            data.add(0, DiseaseType(name = getString(R.string.doctor_all_type)))
            dmType.setLists(data, BasicDropDownMenu.GetItemText { item -> (item as DiseaseType).name }, AdapterView.OnItemClickListener { _, _, i, _ ->
                mDiseaseType = data[i]
                dmType.setMenuHint(data[i].name)
                setTipsView(tipsView, BasicTipsView.LOADING, refreshView)
                getLeaveList(true)
            })
            dmType.setMenuHint(data[0].name)
        } else {
            dmType.setMenuHint(getString(R.string.doctor_pick_type))
            dmType.setOnMenuClickListen(BasicDropDownMenu.OnMenuClickListen { AppToast.showToast(R.string.basic_data_empty_msg) })
        }

        // Runs in both branches, so the list still loads when the disease types are empty or
        // failed to load.
        setTipsView(tipsView, BasicTipsView.LOADING, refreshView)
        getLeaveList(true)
    }

    private fun getDiseaseType() {
        biz.getDiseaseType(object : ResultCallback<DiseaseTypeResponse> {
            override fun onSuccess(result: DiseaseTypeResponse) {
                // Skips the view setup when the activity is already closing.
                if (!isFinishing) {
                    initType(result.data?.toMutableList())
                }
            }

            override fun onError(errorInfo: String?) {
                if (!isFinishing) {
                    initType(null)
                }
            }
        })
    }

    private fun getLeaveList(isRefresh: Boolean) {
        if (isRefresh) {
            mCurrentPage = 1
        }
        val json = JsonObject()
        json.addProperty("current", mCurrentPage)
        json.addProperty("sid", loginUser.sid)
        json.addProperty("size", PAGE_SIZE)
        json.addProperty("type", leaveType)

        // The id-0 "all classes" entry drops the classId filter. For example, choosing a class and
        // then "all" again removes classId from the next request.
        if (mClassEntity != null && mClassEntity!!.id.toInt() != 0) {
            json.addProperty("classId", mClassEntity!!.id)
        }
        if (mDiseaseType != null) {
            json.addProperty("diseaseId", mDiseaseType!!.id)
        }
        biz.getDiseaseLeaveInfoList(json, object : ResultCallback<DiseaseLeaveResponse> {
            override fun onSuccess(result: DiseaseLeaveResponse) {
                if (result.code == Code.SUCCESS) {
                    if (result.data != null && result.data!!.records != null && result.data!!.records!!.size > 0) {
                        // Uses the page number the server reports. If the server returns current
                        // 2, the next load-more asks for page 3.
                        mCurrentPage = result.data!!.current + 1
                        if (isRefresh) {
                            leaveList.clear()
                        }
                        leaveList.addAll(result.data!!.records!!)
                        refreshView.notifyDataSetChanged()
                        // When the server says there is no next page, the footer switches to its
                        // last-page text.
                        if (!result.data!!.next) {
                            refreshView.setTextInLastPage()
                        }
                        // In setTips, state 3 with an empty message shows no toast on a load-more.
                        setTips(isRefresh, 3, "")
                    } else {
                        // An empty page leaves mCurrentPage unchanged. On a refresh this message
                        // appears in the tips view; on a load-more it appears as a toast.
                        setTips(isRefresh, 0, getString(R.string.basic_swipe_refresh_last))
                    }
                } else {
                    setTips(isRefresh, 0, getString(R.string.basic_swipe_load_fail))
                }
            }

            override fun onError(errorInfo: String) {
                setTips(isRefresh, 0, getString(R.string.basic_swipe_load_fail))
            }
        })
    }

    private fun setTips(isRefresh: Boolean, state: Int, msg: String) {
        // The refresh or load-more indicator is always stopped first, whatever the outcome.
        refreshView.onRefreshComplete()
        if (isRefresh) {
            tipsView.setErrorMsg(msg)
            setTipsView(tipsView, state, refreshView)
            // The reload action is set again after each refreshed result; it shows loading and
            // fetches again from page 1 with the current filters.
            tipsView.setOnTipsClickListener(object : BasicTipsView.OnTipsClickListener {
                override fun reload() {
                    setTipsView(tipsView, BasicTipsView.LOADING, refreshView)
                    getLeaveList(true)
                }
            })
        } else {
            if (state != 3) {
                AppToast.showToast(msg)
            }
        }
    }

}
