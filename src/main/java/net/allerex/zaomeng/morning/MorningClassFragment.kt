/*
 * Shows morning routine counts per class for one date and opens a check screen for a chosen
 * routine card. onViewCreated reads the grade id and date from the activity intent and the flag
 * type from the arguments, then builds the views and fills the class menu. It subscribes to the
 * view model and calls loadData. loadData builds a JSON request from mSelectedDate, mGradeId and
 * mClassEntity, and flagType picks which view-model call it makes. Results come back through
 * onChanged, which fills mList or shows a tip. Picking a new date or class, the tips reload action
 * and returning from the check screen all call loadData again.
 */
package net.allerex.zaomeng.morning

import android.app.DatePickerDialog
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView

import com.google.gson.JsonObject

import java.util.Date

import net.allerex.zaomeng.compoent_basic.base.BaseFragment
import net.allerex.zaomeng.compoent_basic.base.BasePresenter
import net.allerex.zaomeng.compoent_basic.data.db.entity.ClassesEntity
import net.allerex.zaomeng.compoent_basic.data.db.service.ClassService
import net.allerex.zaomeng.compoent_basic.data.network.Code
import net.allerex.zaomeng.compoent_basic.utils.DateUtil
import net.allerex.zaomeng.compoent_basic.utils.ScreenUtil
import net.allerex.zaomeng.compoent_basic.view.AppToast
import net.allerex.zaomeng.compoent_basic.view.BasicDropDownMenu
import net.allerex.zaomeng.compoent_basic.view.BasicRvItemDecoration
import net.allerex.zaomeng.compoent_basic.view.BasicTipsView
import net.allerex.zaomeng.morning.adapter.MorningClassAdapter
import net.allerex.zaomeng.morning.bean.ClassRoutineCountBean
import net.allerex.zaomeng.morning.bean.ClassRoutineCountResponse
import net.allerex.zaomeng.morning.bean.MorningParameter
import net.allerex.zaomeng.morning.bean.RoutineCard
import net.allerex.zaomeng.morning.viewmodel.MorningViewModel

/**
 * There is no presenter, because createPresenter returns null; the fragment itself observes the
 * view model's response.
 */
class MorningClassFragment :BaseFragment<Void, BasePresenter<Void>>(), Observer<ClassRoutineCountResponse>  {
    override fun createPresenter(): BasePresenter<Void>? = null

    /**
     * flagType holds one of these values. It decides whether the class menu is shown and which
     * request loadData sends.
     */
    companion object {
        const val FLAG_TYPE_MANAGER=1
        const val FLAG_TYPE_CLASS_MASTER=2
        const val FLAG_TYPE_TEACHER=3
        const val FLAG_TYPE_MY_CLASS=4
    }

    private lateinit var mRecyclerView:RecyclerView
    private lateinit var mTipsView:BasicTipsView
    private lateinit var dmClass:BasicDropDownMenu
    private lateinit var dmDate:BasicDropDownMenu

    private val mList= mutableListOf<ClassRoutineCountBean>()
    private lateinit var mAdapter: MorningClassAdapter
    /**
     * Expected in yyyy-MM-dd form, since toCheckActivity parses it with that pattern and
     * chooseDate builds it that way.
     */
    private var mSelectedDate:String=""
    /**
     * A value of 0 means no grade; only a positive id is sent as gid or used to pick classes.
     */
    private var mGradeId=0
    /**
     * Stays null until the user picks from the class menu; id 0 is the inserted "all classes"
     * entry.
     */
    private var mClassEntity: ClassesEntity?=null

    private lateinit var mViewModel: MorningViewModel

    /**
     * Used when the arguments carry no KEY_FLAG_TYPE.
     */
    private var flagType=FLAG_TYPE_TEACHER

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.morning_fragment_class, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The intent is read before findView, because findView uses mSelectedDate for the menu
        // hint and the adapter's week label.
        if(mActivity.intent!=null){
            mGradeId=mActivity.intent.getIntExtra("KEY_GRADE_ID",0)
            mActivity.intent.getStringExtra("KEY_DATE")?.let {
                mSelectedDate=it
            }
        }
        arguments?.let {
            flagType=it.getInt("KEY_FLAG_TYPE", FLAG_TYPE_TEACHER)
        }

        findView(view)

        // For a class master the menu is hidden and never filled, so mClassEntity stays null.
        if(flagType!= FLAG_TYPE_CLASS_MASTER) {
            initClass()
        }

        mViewModel= ViewModelProviders.of(this).get(MorningViewModel::class.java)
        // Tied to this fragment's lifecycle; each new response arrives in onChanged.
        mViewModel.getLiveDate().observe(this, this)

        loadData()

    }

    private fun findView(view:View){
        dmDate=view.findViewById(R.id.morning_fragment_class_dmDate)
        dmClass=view.findViewById(R.id.morning_fragment_class_dmClass)
        mTipsView=view.findViewById(R.id.morning_fragment_class_tipsView)
        mRecyclerView=view.findViewById(R.id.morning_fragment_class_rv)
        mRecyclerView.layoutManager= LinearLayoutManager(mActivity)

        // Falls back to today when the intent gave no date.
        if(TextUtils.isEmpty(mSelectedDate)){
            mSelectedDate= DateUtil.getToday()
        }
        dmDate.setMenuHint(mSelectedDate)


        if(flagType== FLAG_TYPE_CLASS_MASTER){
            dmClass.visibility =View.GONE
        }else{
            dmClass.visibility =View.VISIBLE
        }

        mRecyclerView.addItemDecoration(BasicRvItemDecoration(mActivity, DividerItemDecoration.VERTICAL,
                ScreenUtil.dip2px(mActivity,16f),resources.getColor(R.color.basic_transparent)))
        // A tap on a card type opens the check screen read-only (check false). A check tap asks to
        // publish (check true), which is refused outside the card's time window.
        mAdapter= MorningClassAdapter(mActivity, mList, object :MorningClassAdapter.OnItemClickListener{
            override fun onTypeCJ(item: RoutineCard, bean: ClassRoutineCountBean) {
                toCheckActivity(item,bean,false)
            }

            override fun onTypeWJ(item: RoutineCard, bean: ClassRoutineCountBean) {
                toCheckActivity(item,bean,false)
            }

            override fun onCheckCJ(item: RoutineCard, bean: ClassRoutineCountBean) {
                toCheckActivity(item,bean,true)
            }

            override fun onCheckWJ(item: RoutineCard, bean: ClassRoutineCountBean) {
                toCheckActivity(item,bean,true)
            }

        })
        var week=DateUtil.getWeekOfDate(mActivity, mSelectedDate, DateUtil.WEEKDAY_TYPE1)
        mAdapter.setDate(mSelectedDate,week)
        mRecyclerView.adapter=mAdapter

        dmDate.setOnMenuClickListen(object : BasicDropDownMenu.OnMenuClickListen{
            override fun onClick(view: View) {
                chooseDate()
            }
        })
    }

    private fun toCheckActivity(item: RoutineCard,bean: ClassRoutineCountBean,check:Boolean){

        // Assumes timeQuantum holds a '-' between start and end; for example, "07:00-07:30" splits
        // at index 5 into "07:00" and "07:30".
        var time=item.timeQuantum
        //筛选时间段
        var startTime_end=-1
        for(i in 0 until time.length){
            if(time.get(i) == '-'){
                startTime_end=i
                break
            }
        }
        val start_time=time.substring(0,startTime_end)
        val end_time=time.substring(startTime_end+1,time.length)

        // Each bound is prefixed with the selected date, and the current time is cut to the
        // minute, so all three are parsed with the same pattern.
        var info_start=DateUtil.parseToDate(mSelectedDate+" "+start_time,"yyyy-MM-dd HH:mm")
        var info_end=DateUtil.parseToDate(mSelectedDate+" "+end_time,"yyyy-MM-dd HH:mm")
        var todayTime= DateUtil.parseToDate(DateUtil.getCurrentTime("yyyy-MM-dd HH:mm"),"yyyy-MM-dd HH:mm")
        val isBelongtime=DateUtil.belongCalendar(todayTime,info_start,info_end)

        // Only publishing is gated by the window; a read-only view opens at any time.
        if(check&&!isBelongtime){
            AppToast.showToast(R.string.morning_no_time)
            return
        }

        // The request code 8 here is the one onActivityResult checks before it reloads.
        val intent=Intent(mActivity,MorningCheckActivity::class.java)
        intent.putExtra("KEY_PUBLISH",check)
        // endTime carries only the end time; the start time goes in startTime.
        intent.putExtra("KEY_PARAMETER",MorningParameter(
                classId = bean.classId,
                className = bean.className,
                signType =item.typeId,
                endTime = end_time,
                signTime = mSelectedDate,
                startTime =  start_time
        ))
        intent.putExtra("KEY_TYPE",item.typeName)
        startActivityForResult(intent,8)

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Reloads whatever the result code, so counts changed on the check screen show up.
        if(requestCode==8){
            loadData()
        }
    }

    private fun initClass(){

        // Uses the grade's classes when a grade id was passed, otherwise ClassService's
        // courseClass list.
        val classList= if(mGradeId>0){
            ClassService.getInstance().getClass4Gid(mGradeId)
        }else{
            ClassService.getInstance().courseClass
        }

        // With no class list, tapping the menu only shows a toast and mClassEntity is never set.
        if(classList==null){
            dmClass.setOnMenuClickListen(object : BasicDropDownMenu.OnMenuClickListen{
                override fun onClick(view: View) {
                    AppToast.showToast(getString(R.string.basic_no_class))
                }

            })
        }else{
            // A synthetic "all classes" entry with id 0 goes at position 0. loadData treats id 0
            // as no class filter, or for a class master as the logged-in user's class.
            val allClass=ClassesEntity()
            allClass.classname=getString(R.string.basic_all_class2)
            allClass.id=0
            classList.add(0,allClass)
            dmClass.setLists(
                    classList,
                    BasicDropDownMenu.GetItemText { v -> (v as ClassesEntity).classname },
                    AdapterView.OnItemClickListener { parent, view, position, id ->
                        if(mClassEntity ==null||mClassEntity?.id!=classList.get(position).id) {
                            mClassEntity = classList.get(position)
                            setTipsView(mTipsView, BasicTipsView.LOADING, mRecyclerView)
                            loadData()
                        }
                    }
            )
            // The menu first shows the "all classes" entry, matching the unfiltered first load.
            dmClass.setMenuHint(classList.get(0).classname)
        }

    }

    private fun chooseDate(){
        val date= Date()
        // The picker's month is zero-based, hence +1. Month 2 and day 5 become "-03-05" after
        // zero-padding.
        val dateDialog=DatePickerDialog(mActivity, DatePickerDialog.OnDateSetListener { view, year, month, dayOfMonth ->
            val smonth= String.format("%02d",month+1)
            val sday=String.format("%02d",dayOfMonth)
            val selected=year.toString()+"-"+smonth+"-"+sday
            // Picking the same date again changes nothing and sends no request.
            if(selected!= mSelectedDate) {
                mSelectedDate =  selected
                dmDate.setMenuHint(mSelectedDate)
                val week= DateUtil.getWeekOfDate(mActivity, mSelectedDate, DateUtil.WEEKDAY_TYPE1)
                mAdapter.setDate(mSelectedDate,week)
                loadData()
            }
        }, date.year+1900, date.month, date.date)
        dateDialog.setTitle(getString(R.string.basic_pick_date))
        dateDialog.show()
    }

    /**
     * A null response means a load error. A success with no rows, or any non-success code, shows
     * the empty message. mList is replaced only on a non-empty success, so earlier rows stay in
     * the list otherwise.
     */
    override fun onChanged(t: ClassRoutineCountResponse?) {
        if(t==null){
            setTips(BasicTipsView.ERROR,getString(R.string.basic_loaded_error))
            return
        }
        if(t.code==Code.SUCCESS){
            if(t.data==null||t.data!!.size<1){
                setTips(BasicTipsView.ERROR,getString(R.string.basic_data_empty_msg))
            }else{
                mList.clear()
                mList.addAll(t.data!!)
                mAdapter.notifyDataSetChanged()
                setTips(BasicTipsView.NORMAL,"")
            }
        }else{
            setTips(BasicTipsView.ERROR,getString(R.string.basic_data_empty_msg))
        }
    }

    /**
     * The reload listener is set again on every call. Its reload shows the loading state before
     * requesting, as a class change does.
     */
    private fun setTips(state:Int,msg:String){
        mTipsView.setErrorMsg(msg)
        setTipsView(mTipsView,state,mRecyclerView)
        mTipsView.setOnTipsClickListener(object : BasicTipsView.OnTipsClickListener{
            override fun reload() {
                setTipsView(mTipsView, BasicTipsView.LOADING, mRecyclerView)
                loadData()
            }
        })
    }

    private fun loadData(){

        // signTime is always sent, while gid is added only for a positive grade id.
        val obj= JsonObject()
        obj.addProperty("signTime", mSelectedDate)
        if(mGradeId>0){
            obj.addProperty("gid", mGradeId)
        }
        // For my-class and teacher modes, classid is added only when a real class (not id 0) is
        // selected.
        if(flagType== FLAG_TYPE_MY_CLASS||flagType== FLAG_TYPE_TEACHER){
            mClassEntity?.let {
                if(it.id!=0L){
                    obj.addProperty("classid",it.id)
                }
            }
            mViewModel.getMyClassRoutineCount(obj)
        }else if(flagType== FLAG_TYPE_CLASS_MASTER){
            // A class master with no real class selected falls back to loginUser.classId.
            var classEntity=mClassEntity
            if(classEntity==null||classEntity.id==0L){
                obj.addProperty("classid", loginUser.classId)
            }else{
                obj.addProperty("classid",classEntity.id)
            }
            mViewModel.getClassRoutineCount(obj)
        }else{
            mViewModel.getClassRoutineCount(obj)
        }

    }

}
