/*
 * Shows one class's students for a morning health check, merges the statuses already recorded on
 * the server, and lets the user flip each student between normal and abnormal and submit the
 * changes. initStudent builds mAllList from the local student store, and mAdapterList is the
 * filtered copy the adapter displays; the type menu, the search box and setDate each rebuild it
 * from mAllList. loadData fetches server records, and setDate copies them onto the local beans,
 * then fills the counts and the sidebar. Row clicks toggle a bean and record it in mChangeList,
 * which publish turns into the request. initView must run before loadData, because setDate needs
 * mAllList and mAdapter.
 */
package net.allerex.zaomeng.morning

import android.app.Activity
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.AdapterView
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import net.allerex.zaomeng.compoent_basic.base.BaseActivity
import net.allerex.zaomeng.compoent_basic.base.BasePresenter
import net.allerex.zaomeng.compoent_basic.bean.BaseBean
import net.allerex.zaomeng.compoent_basic.data.db.service.StudentService
import net.allerex.zaomeng.compoent_basic.data.network.Code
import net.allerex.zaomeng.compoent_basic.data.network.ResultCallback
import net.allerex.zaomeng.compoent_basic.utils.DateUtil
import net.allerex.zaomeng.compoent_basic.utils.PinyinUtils
import net.allerex.zaomeng.compoent_basic.utils.ScreenUtil
import net.allerex.zaomeng.compoent_basic.view.AppToast
import net.allerex.zaomeng.compoent_basic.view.BasicDropDownMenu
import net.allerex.zaomeng.compoent_basic.view.BasicRvItemDecoration
import net.allerex.zaomeng.compoent_basic.view.BasicTipsView
import net.allerex.zaomeng.compoent_basic.view.BasicToolBar
import net.allerex.zaomeng.compoent_basic.view.SideBar
import net.allerex.zaomeng.morning.adapter.MorningStuAdapter
import net.allerex.zaomeng.morning.bean.ClassRoutineBean
import net.allerex.zaomeng.morning.bean.ClassRoutineResponse
import net.allerex.zaomeng.morning.bean.MorningParameter
import net.allerex.zaomeng.morning.bean.MorningPublishParameter
import net.allerex.zaomeng.morning.bean.PublishChildParameter
import net.allerex.zaomeng.morning.data.MorningBiz

/**
 * Description: 晨检
 */
class MorningCheckActivity : BaseActivity<Void, BasePresenter<Void>>() {
    private lateinit var morningBiz: MorningBiz

    private lateinit var toolBar: BasicToolBar
    private lateinit var dmType: BasicDropDownMenu
    private lateinit var etName: EditText
    private lateinit var ivClear: ImageView
    private lateinit var tvClass: TextView
    private lateinit var tvDate: TextView
    private lateinit var mTipsView: BasicTipsView
    private lateinit var btnPublish: TextView
    private lateinit var tvCount: TextView
    private lateinit var tvNormalCount: TextView
    private lateinit var tvAbnormalCount: TextView
    private lateinit var llDetail: LinearLayout
    private lateinit var tvTips: TextView
    private lateinit var sideBar: SideBar
    private lateinit var mRecyclerView: RecyclerView

    private lateinit var mParameter: MorningParameter
    /**
     * When true, the publish button is shown and the count panel is hidden. The same flag is also
     * passed to the adapter.
     */
    private var isPublish = false

    /**
     * Holds every student in the class. The same bean objects are shared with the other three
     * lists, so a toggle made through mAdapterList also changes mAllList.
     */
    private val mAllList = ArrayList<ClassRoutineBean>()
    /**
     * The adapter holds this exact instance, so it is only cleared and refilled in place, never
     * reassigned.
     */
    private val mAdapterList = ArrayList<ClassRoutineBean>()
    /**
     * Filled by setDate with the students the server reported as abnormal. publish uses it to
     * detect students switched back to normal.
     */
    private val mAbnormalList = ArrayList<ClassRoutineBean>()
    /**
     * Students toggled at least once, with at most one entry per stuId.
     */
    private val mChangeList = ArrayList<ClassRoutineBean>()

    private lateinit var mAdapter: MorningStuAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.morning_check_activity)

        morningBiz = MorningBiz()
        isPublish = intent.getBooleanExtra(KEY_PUBLISH, false)
        // Later code reads className, signTime, classId and signType from this parameter.
        mParameter = intent.getParcelableExtra(KEY_PARAMETER)

        initView()
        // Keeps the list and sidebar behind a loading state until loadData's callback calls
        // setTips.
        setTipsView(mTipsView, BasicTipsView.LOADING, mRecyclerView, sideBar)
        loadData()
    }

    private fun initView() {
        toolBar = findViewById(R.id.morning_check_activity_toolbar)
        setOrChangeTranslucentColor(toolBar.myToolBar, null)

        dmType = findViewById(R.id.morning_check_activity_dmType)
        etName = findViewById(R.id.morning_check_activity_etName)
        ivClear = findViewById(R.id.morning_check_activity_ivClear)
        tvDate = findViewById(R.id.morning_check_activity_tvDate)
        mTipsView = findViewById(R.id.morning_check_activity_tipsView)
        btnPublish = findViewById(R.id.morning_check_activity_btnPublish)
        tvCount = findViewById(R.id.morning_check_activity_tvCount)
        tvNormalCount = findViewById(R.id.morning_check_activity_tvNormalCount)
        tvClass = findViewById(R.id.morning_check_activity_tvClass)
        tvAbnormalCount = findViewById(R.id.morning_check_activity_tvAbnormalCount)
        llDetail = findViewById(R.id.morning_check_activity_llDetail)
        tvTips = findViewById(R.id.morning_check_activity_tvTips)
        sideBar = findViewById(R.id.morning_check_activity_Sidebar)
        mRecyclerView = findViewById(R.id.morning_check_activity_rv)

        mRecyclerView.layoutManager = LinearLayoutManager(mActivity)
        // Puts a 1dp transparent gap between rows.
        mRecyclerView.addItemDecoration(BasicRvItemDecoration(mActivity, 1, ScreenUtil.dip2px(mActivity, 1f), resources.getColor(R.color.basic_transparent)))

        sideBar.setTextView(tvTips)

        toolBar.setTitle(intent.getStringExtra(KEY_TYPE))
        tvClass.text = mParameter.className

        // signTime is shown as is, followed by its weekday name.
        val week = DateUtil.getWeekOfDate(mActivity, mParameter.signTime, DateUtil.WEEKDAY_TYPE1)
        tvDate.text = mParameter.signTime + " " + week

        if (isPublish) {
            llDetail.visibility = View.GONE
            btnPublish.visibility = View.VISIBLE
        } else {
            llDetail.visibility = View.VISIBLE
            btnPublish.visibility = View.GONE
        }

        etName.addTextChangedListener(searchTextWatcher)
        ivClear.setOnClickListener {
            etName.setText("")
            etName.clearFocus()
            ivClear.visibility = View.GONE
        }
        btnPublish.setOnClickListener {
            publish()
        }

        // initStudent creates mAdapter, so it must precede setTypeChoose, whose menu handler uses
        // the adapter.
        initStudent()
        setTypeChoose()
    }

    private fun setSidebarData() {
        // The index bar appears only when more than 8 rows are displayed. Its letters are the
        // distinct sequence values in list order, and those are alphabetical when the list is
        // unfiltered.
        if (mAdapterList.size > 8) {
            val data = ArrayList<String>()
            for (bean in mAdapterList) {
                if (!data.contains(bean.sequence)) {
                    data.add(bean.sequence)
                }
            }
            sideBar.setIndexText(data)
            sideBar.setOnTouchingLetterChangedListener(object : SideBar.OnTouchingLetterChangedListener {
                override fun onTouchingLetterChanged(s: String?) {
                    // Jumps to the first row with the touched letter and puts it at the top. For
                    // example, with rows sequenced A, A, L, touching "L" scrolls to index 2.
                    for (i in 0 until mAdapterList.size) {
                        if (s == mAdapterList[i].sequence) {
                            mRecyclerView.scrollToPosition(i)
                            val mLayoutManager = mRecyclerView.layoutManager as LinearLayoutManager
                            mLayoutManager.scrollToPositionWithOffset(i, 0)
                            break
                        }
                    }
                }
            })
            sideBar.visibility = View.VISIBLE
        } else {
            sideBar.visibility = View.GONE
        }
    }

    private fun initStudent() {
        // Students with a null name are skipped. Every other student starts as "0", which is the
        // value the type menu treats as normal.
        val data = StudentService.getInstance().getStudent4ClassId(mParameter.classId.toLong())
        for (bean in data) {
            if (bean.name != null) {
                val classRoutineBean = ClassRoutineBean()
                classRoutineBean.stuId = bean.loginId.toString()
                classRoutineBean.stuName = bean.name
                classRoutineBean.signFlagName = "0"
                // The index letter is the uppercased first character of the name's pinyin, so a
                // pinyin beginning "zhang" gives "Z". An empty pinyin falls back to "*".
                if (PinyinUtils.getPingYin(bean.name).isNotEmpty()) {
                    classRoutineBean.sequence = PinyinUtils.getPingYin(bean.name)[0].toString().uppercase()
                } else {
                    classRoutineBean.sequence = "*"
                }
                mAllList.add(classRoutineBean)
            }
        }
        // sortBy is stable, so students sharing a letter keep the order the store returned them
        // in.
        if (mAllList.size > 1)
            mAllList.sortBy { it.sequence }

        mAdapterList.addAll(mAllList)
        mAdapter = MorningStuAdapter(mActivity, isPublish, mAdapterList, itemClickListener)
        mRecyclerView.adapter = mAdapter
    }

    private fun setTypeChoose() {
        val stats = arrayListOf(getString(R.string.morning_all), getString(R.string.morning_normal), getString(R.string.morning_aberrant))
        dmType.setMenuHint(stats[0])
        // Position 0 shows everyone, position 1 shows status "0", and any other position shows
        // every non-"0" status. This always starts from mAllList, so any search filter is dropped.
        dmType.setLists(stats, BasicDropDownMenu.GetItemText { it as String }, object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                mAdapterList.clear()
                if (position == 0) {
                    mAdapterList.addAll(mAllList)
                } else if (position == 1) {
                    for (bean in mAllList) {
                        if (bean.signFlagName == "0") {
                            mAdapterList.add(bean)
                        }
                    }
                } else {
                    for (bean in mAllList) {
                        if (bean.signFlagName != "0") {
                            mAdapterList.add(bean)
                        }
                    }
                }

                mAdapter.notifyDataSetChanged()
                dmType.setMenuHint(stats[position])
            }
        })
    }

    private fun setTips(state: Int, msg: String) {
        mTipsView.setErrorMsg(msg)
        setTipsView(mTipsView, state, mRecyclerView, sideBar)
        // Retry shows the loading state again and repeats the whole request.
        mTipsView.setOnTipsClickListener(object : BasicTipsView.OnTipsClickListener {
            override fun reload() {
                setTipsView(mTipsView, BasicTipsView.LOADING, mRecyclerView, sideBar)
                loadData()
            }
        })
    }

    private val searchTextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        // Matching is a case-sensitive substring test on stuName. Clearing the text restores the
        // full list regardless of the type menu's selection.
        override fun afterTextChanged(s: Editable) {
            mAdapterList.clear()
            if (s.isNotEmpty()) {
                ivClear.visibility = View.VISIBLE
                for (bean in mAllList) {
                    if (bean.stuName.contains(s)) {
                        mAdapterList.add(bean)
                    }
                }
            } else {
                ivClear.visibility = View.GONE
                mAdapterList.addAll(mAllList)
            }

            mAdapter.notifyDataSetChanged()
        }
    }

    /**
     * For each local student, copies signFlagName and bak5 from the server record with the same
     * stuId; if several records match, the last one wins. Students with no server record keep "0".
     * loadData only calls this with a non-empty data list, so the !! below holds.
     */
    private fun setDate(data: ClassRoutineResponse) {
        mAdapterList.clear()
        var normalNum = 0
        var abnormalNum = 0
        for (bean in mAllList) {
            for (bean2 in data.data!!) {
                if (bean2.stuId == bean.stuId) {
                    bean.signFlagName = bean2.signFlagName
                    bean.bak5 = bean2.bak5
                }
            }
            // Any status other than "0" counts as abnormal. For example, 30 students with 2
            // abnormal server records display total 30, abnormal 2 and normal 28.
            if (bean.signFlagName != "0") {
                abnormalNum++
                mAbnormalList.add(bean)
            } else {
                normalNum++
            }
        }
        mAdapterList.addAll(mAllList)
        mAdapter.notifyDataSetChanged()

        tvCount.text = getString(R.string.morning_check_total_num, mAllList.size.toString())
        tvAbnormalCount.text = getString(R.string.morning_check_error_num, abnormalNum.toString())
        tvNormalCount.text = getString(R.string.morning_check_normal_num, normalNum.toString())

        // The sidebar is rebuilt only here, from the full list as it stands after loading.
        setSidebarData()
    }

    private fun loadData() {
        morningBiz.getRoutineCards(mParameter, object : ResultCallback<ClassRoutineResponse> {
            override fun onSuccess(data: ClassRoutineResponse) {
                // The response can arrive after the screen is closing, so no views are touched
                // then.
                if (mActivity.isFinishing)
                    return
                if (data.code == Code.SUCCESS) {
                    //成功
                    if (data.data != null && data.data!!.isNotEmpty()) {
                        // An empty record list is shown as the error state with the no-more-data
                        // message, and setDate is not called.
                        setTips(BasicTipsView.NORMAL, "")
                        setDate(data)
                    } else {
                        setTips(BasicTipsView.ERROR, getString(R.string.basic_data_no_more))
                    }
                } else {
                    setTips(BasicTipsView.ERROR, getString(R.string.basic_loaded_error))
                }
            }

            override fun onError(errorInfo: String) {
                if (!mActivity.isFinishing)
                    setTips(BasicTipsView.ERROR, getString(R.string.basic_loaded_error))
            }
        })
    }

    /**
     * The row view's tag must hold its index in mAdapterList. Any non-"0" status becomes "0", and
     * "0" becomes "1". The count labels are not recalculated here.
     */
    private val itemClickListener = View.OnClickListener { v ->
        val index = v.tag as Int
        val bean = mAdapterList[index]
        if (bean.signFlagName != "0") {
            bean.signFlagName = "0"
        } else {
            bean.signFlagName = "1"
        }

        mAdapter.notifyItemChanged(index)

        // A student toggled twice stays in mChangeList once, and the bean carries its current
        // status.
        var isExist = false
        for (changeBean in mChangeList) {
            if (changeBean.stuId == bean.stuId) {
                isExist = true
            }
        }
        if (!isExist)
            mChangeList.add(bean)
    }

    /**
     * A changed student is sent if it was abnormal at load or is abnormal now. For example, one
     * toggled from normal to abnormal and back is not abnormal now and was not at load, so it is
     * left out; one that was abnormal and reset to "0" is sent with status 0.
     */
    private fun publish() {
        val data = ArrayList<PublishChildParameter>()
        for (bean in mChangeList) {
            var isExit = false
            for (i in 0 until mAbnormalList.size) {
                if (bean.stuId == mAbnormalList[i].stuId) {
                    isExit = true
                    break
                }
            }
            // Submit students that were abnormal before or are now marked abnormal
            if (isExit || bean.signFlagName != "0") {
                // The status string is sent as an integer together with the server's bak5 value
                // for that student.
                data.add(PublishChildParameter(bean.bak5, bean.signFlagName.toInt(), mParameter.signType.toString(), bean.stuId, bean.stuName))
            }
        }

        // If nothing qualifies, no request is made and a toast asks the user to choose.
        if (data.size > 0) {
            val parameter = MorningPublishParameter(mParameter.signType.toString(), data)
            tipsProgressDialog(getString(R.string.morning_waitting))
            morningBiz.addRoutineCards(parameter, object : ResultCallback<BaseBean> {
                override fun onSuccess(result: BaseBean) {
                    dismissDialog()
                    if (result.code == Code.SUCCESS) {
                        AppToast.showToast(R.string.basic_publish_success)
                        // RESULT_OK tells the calling screen that records were submitted before
                        // this screen closes.
                        setResult(Activity.RESULT_OK)
                        finish()
                    } else {
                        AppToast.showToast(R.string.basic_publish_fail)
                    }
                }

                override fun onError(errorInfo: String) {
                    dismissDialog()
                    AppToast.showToast(R.string.basic_publish_fail)
                }
            })
        } else {
            AppToast.showToast(R.string.morning_no_choose_error)
        }
    }

    /**
     * No presenter is used; network calls go straight through MorningBiz.
     */
    override fun createPresenter(): BasePresenter<Void>? {
        return null
    }

    companion object {
        /**
         * Intent extra keys: KEY_TYPE is the toolbar title string, KEY_PARAMETER is the Parcelable
         * MorningParameter, and KEY_PUBLISH is the boolean that selects publish mode.
         */
        const val KEY_TYPE = "KEY_TYPE"
        const val KEY_PARAMETER = "KEY_PARAMETER"
        const val KEY_PUBLISH = "KEY_PUBLISH"
    }
}
