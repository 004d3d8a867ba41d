/*
 * Shows morning-check counts per grade for one chosen date, with an optional filter by grade, and
 * opens MorningClassActivity for the grade the user taps. The date menu and the grade menu each
 * update their state and then call loadData, which posts signTime and gid through MorningBiz. When
 * the result arrives, the shared mList is refilled and the adapter redrawn, or the tips view shows
 * an error that reloads when tapped. onViewCreated must bind views and set mSelectedDate before
 * the first loadData.
 */
package net.allerex.zaomeng.morning

import android.app.DatePickerDialog
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.google.gson.JsonObject

import java.util.ArrayList
import java.util.Date

import net.allerex.zaomeng.compoent_basic.base.BaseFragment
import net.allerex.zaomeng.compoent_basic.base.BasePresenter
import net.allerex.zaomeng.compoent_basic.data.db.entity.GradeEntity
import net.allerex.zaomeng.compoent_basic.data.db.service.GradeService
import net.allerex.zaomeng.compoent_basic.data.network.Code
import net.allerex.zaomeng.compoent_basic.data.network.ResultCallback
import net.allerex.zaomeng.compoent_basic.utils.DateUtil
import net.allerex.zaomeng.compoent_basic.utils.ScreenUtil
import net.allerex.zaomeng.compoent_basic.view.AppToast
import net.allerex.zaomeng.compoent_basic.view.BasicDropDownMenu
import net.allerex.zaomeng.compoent_basic.view.BasicRvItemDecoration
import net.allerex.zaomeng.compoent_basic.view.BasicTipsView
import net.allerex.zaomeng.morning.adapter.MorningGradeAdapter
import net.allerex.zaomeng.morning.bean.GradeRoutineCountBean
import net.allerex.zaomeng.morning.bean.GradeRoutineCountResponse
import net.allerex.zaomeng.morning.data.MorningBiz

/**
 * 晨检-年纪汇总 MorningGradeFragment
 *
 */
class MorningGradeFragment : BaseFragment<Void, BasePresenter<Void>>(), View.OnClickListener {

    private lateinit var mTipsView: BasicTipsView
    private lateinit var dmDate: BasicDropDownMenu
    private lateinit var dmGrade: BasicDropDownMenu
    private lateinit var tvDate: TextView
    private lateinit var mRecyclerView: RecyclerView
    private lateinit var mAdapter: MorningGradeAdapter

    /**
     * Stays null until the user picks from the grade menu; while null, loadData sends gid 0, the
     * same id as the inserted all-grades entry.
     */
    private var mGradeEntity: GradeEntity? = null
    /**
     * Owned by this fragment and handed to MorningGradeAdapter, so it is changed in place and
     * never replaced.
     */
    private val mList = ArrayList<GradeRoutineCountBean>()
    /**
     * Holds the date sent as signTime and passed to MorningClassActivity; chooseDate builds it as
     * year-MM-dd, and findView starts it at DateUtil.getToday().
     */
    private var mSelectedDate = ""

    private val biz: MorningBiz = MorningBiz()

    /**
     * Returns no presenter, because data comes straight from MorningBiz.
     */
    override fun createPresenter(): BasePresenter<Void>? {
        return null
    }

    override fun onClick(v: View) {//跳转到班级汇总
        // Expects the adapter to store the row's GradeRoutineCountBean as the clicked view's tag,
        // since the cast takes it unchecked.
        val bean = v.tag as GradeRoutineCountBean
        val intent = Intent(mActivity, MorningClassActivity::class.java)
        intent.putExtra("KEY_GRADE_ID", bean.gid)
        intent.putExtra("KEY_GRADE_NAME", bean.gradeName)
        intent.putExtra("KEY_DATE", mSelectedDate)
        startActivity(intent)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.morning_fragment_grade, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The order matters: findView sets mSelectedDate and mAdapter, which loadData reads, and
        // initGrade needs dmGrade to be bound.
        findView(view)
        initGrade()
        loadData()
    }

    private fun findView(view: View) {
        dmDate = view.findViewById(R.id.morning_fragment_grade_dmDate)
        dmGrade = view.findViewById(R.id.morning_fragment_grade_dmGrade)
        mTipsView = view.findViewById(R.id.morning_fragment_grade_tipsView)
        mRecyclerView = view.findViewById(R.id.morning_fragment_grade_rv)
        mRecyclerView.layoutManager = LinearLayoutManager(mActivity)
        tvDate = view.findViewById(R.id.morning_fragment_grade_tvDate)


        mRecyclerView.addItemDecoration(BasicRvItemDecoration(mActivity, LinearLayoutManager.VERTICAL, ScreenUtil.dip2px(mActivity, 8f), resources.getColor(R.color.basic_transparent)))
        mAdapter = MorningGradeAdapter(mActivity, mList, this)
        mRecyclerView.adapter = mAdapter

        val weekOfDate = DateUtil.getWeekOfDate(mActivity, DateUtil.getToday(), DateUtil.WEEKDAY_TYPE1)
        tvDate.text = DateUtil.getToday() + " " + weekOfDate
        mSelectedDate = DateUtil.getToday()
        dmDate.setMenuHint(mSelectedDate)
        dmDate.setOnMenuClickListen { chooseDate() }
    }

    private fun initGrade() {
        val gradeService = GradeService.getInstance()
        val gradeList = gradeService.getDataList()
        // With no grades, the menu only shows a hint and a toast, and loadData still runs with gid
        // 0.
        if (gradeList != null && gradeList.size > 0) {
            val entity = GradeEntity()
            entity.name = getString(R.string.morning_all_grade)
            entity.id = 0
            // Puts an all-grades entry with id 0 at the front, so position 0 of the menu maps to
            // gid 0.
            gradeList.add(0, entity)
            dmGrade.setLists(gradeList, { obj ->
                val entity =obj as GradeEntity
                entity.name
            }) { _, _, position, _ ->
                if (mGradeEntity != null && mGradeEntity!!.id == gradeList[position].id)
                    return@setLists
                mGradeEntity = gradeList[position]
                dmGrade.setMenuHint(mGradeEntity!!.name)
                loadData()
            }
            dmGrade.setMenuHint(gradeList[0].name)
        } else {
            dmGrade.setMenuHint(getString(R.string.morning_select_grade))
            dmGrade.setOnMenuClickListen { AppToast.showToast(R.string.morning_no_grade) }
        }
    }

    /**
     * 选择日期
     *
     */
    private fun chooseDate() {
        val date = Date()
        // The dialog always opens on today, not on mSelectedDate. The deprecated Date getters give
        // years since 1900 and a 0-based month, which is what the dialog takes.
        val dialog = DatePickerDialog(mActivity,
                DatePickerDialog.OnDateSetListener { _, year, monthOfYear, dayOfMonth ->
                    val month = String.format("%02d", monthOfYear + 1)
                    val day = String.format("%02d", dayOfMonth)
                    val chooseDate = "$year-$month-$day"
                    // The two dates are compared as strings, so a pick that matches the current
                    // date changes nothing and sends no request.
                    if (chooseDate != mSelectedDate) {
                        mSelectedDate = chooseDate
                        dmDate.setMenuHint(mSelectedDate)
                        val weekOfDate = DateUtil.getWeekOfDate(mActivity, mSelectedDate, DateUtil.WEEKDAY_TYPE1)
                        tvDate.text = "$mSelectedDate $weekOfDate"
                        loadData()
                    }
                }, date.year + 1900, date.month, date.date)
        dialog.setTitle(getString(R.string.basic_pick_date))
        dialog.show()
    }

    private fun loadData() {
        setTipsView(mTipsView, BasicTipsView.LOADING, mRecyclerView)
        val params = JsonObject()
        params.addProperty("signTime", mSelectedDate)
        // The grade filter is null until the user picks one, so null falls back to gid 0.
        if (mGradeEntity != null)
            params.addProperty("gid", mGradeEntity!!.id)
        else
            params.addProperty("gid", 0)
        biz.getRoutineGradeCount(params, object : ResultCallback<GradeRoutineCountResponse> {
            override fun onSuccess(result: GradeRoutineCountResponse) {
                // A response that arrives after the activity has started finishing is dropped, so
                // views are not touched. This check is only in onSuccess.
                if (mActivity!!.isFinishing) return
                if (result.code == Code.SUCCESS) {
                    // An empty or null result leaves mList as it was and covers it with the
                    // empty-data message.
                    if (result.data != null && result.data!!.size > 0) {
                        mList.clear()
                        mList.addAll(result.data!!)
                        mAdapter.notifyDataSetChanged()
                        setTips(BasicTipsView.NORMAL, "")
                    } else
                        setTips(BasicTipsView.ERROR, getString(R.string.basic_data_empty_msg))
                } else
                    setTips(BasicTipsView.ERROR, getString(R.string.basic_loaded_error))
            }

            override fun onError(errorInfo: String) {
                setTips(BasicTipsView.ERROR, getString(R.string.basic_loaded_error))
            }
        })
    }

    private fun setTips(state: Int, msg: String): Unit {
        mTipsView.setErrorMsg(msg)
        setTipsView(mTipsView, state, mRecyclerView)
        // The listener is set again on each call, so tapping the tips view in any state shows
        // loading and requests the same date and grade again.
        mTipsView.setOnTipsClickListener {
            setTipsView(mTipsView, BasicTipsView.LOADING, mRecyclerView)
            loadData()
        }
    }

}
