/*
 * Shows the students of one class as a grid for a given date, week and course section, lets the
 * teacher select some, pick an attendance state and publish it to the server. onCreate reads the
 * date, course and week extras, then init fills mList from the local student store with every
 * student at the first state. loadData then overwrites those states with records the server
 * already holds for that class, date and section. The toolbar's right button starts the chain
 * attendance, toPublish, onSuccess, which all work on mList and mAdapter.
 */
package net.allerex.zaomeng.attendance

import android.app.Activity
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.PopupWindow

import com.google.gson.JsonObject

import net.allerex.zaomeng.attendance.adapter.AttendancePublishAdapter
import net.allerex.zaomeng.attendance.bean.AttendancePublish
import net.allerex.zaomeng.attendance.bean.AttendanceResponse
import net.allerex.zaomeng.attendance.bean.Coursetable
import net.allerex.zaomeng.attendance.data.AttendanceBiz
import net.allerex.zaomeng.compoent_basic.base.BaseActivity
import net.allerex.zaomeng.compoent_basic.bean.BaseBean
import net.allerex.zaomeng.compoent_basic.bean.ListItemObject
import net.allerex.zaomeng.compoent_basic.data.db.entity.StudentEntity
import net.allerex.zaomeng.compoent_basic.data.db.service.StudentService
import net.allerex.zaomeng.compoent_basic.data.network.Code
import net.allerex.zaomeng.compoent_basic.data.network.ResultCallback
import net.allerex.zaomeng.compoent_basic.utils.ScreenUtil
import net.allerex.zaomeng.compoent_basic.view.AppToast
import net.allerex.zaomeng.compoent_basic.view.BasicToolBar
import net.allerex.zaomeng.compoent_basic.view.ItemSelectPopupWindow

class AttendancePublishActivity : BaseActivity<Any, Nothing>() {

    /**
     * One item per student: the id is the position, value holds the attendance state text and
     * object holds the StudentEntity; init, loadData, onSuccess and the adapter all read or change
     * these items.
     */
    private val mList = ArrayList<ListItemObject>()
    /**
     * Index 0 is the default state given to every student in init, and the popup offers the whole
     * array.
     */
    private lateinit var stateArray: Array<String>
    private lateinit var DATE: String
    private var WEEK: Int = 0
    private lateinit var tootBar: BasicToolBar
    private lateinit var recyclerView: RecyclerView
    private lateinit var mAdapter: AttendancePublishAdapter
    private lateinit var COURSETABLE: Coursetable

    override fun createPresenter(): Nothing? {
        //nothing
        return null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.attendance_publish_activity)
        // These fields are set before init and loadData because both read COURSETABLE and DATE.
        DATE = intent.getStringExtra(EXTRA_KEY_DATE)
        COURSETABLE = intent.getParcelableExtra(EXTRA_KEY_COURSE)
        // WEEK falls back to 0 when the caller passes no week.
        WEEK = intent.getIntExtra(EXTRA_KEY_WEEK, 0)
        init()
        loadData()
    }

    private fun init() {
        tootBar = findViewById(R.id.attendance_publish_activity_toolBar)
        recyclerView = findViewById(R.id.attendance_publish_activity_rv)

        setOrChangeTranslucentColor(tootBar.myToolBar, null)
            // Column count is the screen width in dp divided by 100 and rounded, e.g. 360dp gives
            // 3.6, which rounds to 4 columns.
            var clums = Math.round(ScreenUtil.getScreenWidthDp(mActivity) / 100f)
        recyclerView.layoutManager = GridLayoutManager(mActivity, clums)

        tootBar.setTitle(resources.getString(R.string.attendance_title))
        tootBar.setRightTitle(resources.getString(R.string.attendance_title))
        tootBar.setAppToolBarListener(object : BasicToolBar.AppToolBarListener {
            override fun onLeftClick(view: View) {
                finish()
            }

            override fun onMiddClick(view: View) {
            }

            override fun onRightClick(view: View) {
                // Passes the adapter's current selection, so only the students chosen in the grid
                // are published.
                attendance(view, mAdapter.selects)
            }

        })

        stateArray = resources.getStringArray(R.array.attendance_state)
        // Students are read from the local store by the course's class id, not from the server.
        val studentList = StudentService.getInstance().getStudent4ClassId(COURSETABLE.classid.toLong())

        for (index in studentList.indices)
            // The position becomes the item id, and every student starts at the first state until
            // loadData finds a server record.
            mList.add(ListItemObject(index, stateArray[0], studentList[index]))

        mAdapter = AttendancePublishAdapter(mList)
        recyclerView.adapter = mAdapter
    }

    private fun attendance(anchorView: View, studentList: List<ListItemObject>) {
        // With nothing selected, only a toast is shown and no popup opens.
        if (studentList.size > 0) {
            //已经选了考勤学生
            val list = java.util.ArrayList<ListItemObject>()
            // Each state becomes a popup item with its position as the id; the selected item's
            // value text is the state that gets published.
            for (index in stateArray.indices)
                list.add(ListItemObject(index, stateArray[index]))
            ItemSelectPopupWindow.Builder(mActivity)
                .setList(list)
                .setShowCancel(true)
                .setShowTitle(false)
                .setListener(object : ItemSelectPopupWindow.OnItemSelectListener {
                    override fun onItemSelected(window: PopupWindow, item: ListItemObject) {
                        window.dismiss()
                        toPublish(item.value, studentList)
                    }
                })
                .show(anchorView)

        } else {
            AppToast.showToast(getString(R.string.basic_select_student))
        }
    }

    private fun toPublish(state: String, studentList: List<ListItemObject>) {
        // A single record covers the whole selection: date, course fields, week and state are
        // shared by all the selected students.
        val publish = AttendancePublish(
            DATE,
            COURSETABLE.classid,
            COURSETABLE.courseid,
            COURSETABLE.section,
            COURSETABLE.course,
            state,
            COURSETABLE.className,
            WEEK
        )
        val studentIds =
            IntArray(studentList.size)
        for (index2 in studentIds.indices) {
            // Relies on init having stored a StudentEntity in every item; its loginId is the id
            // that is sent.
            studentIds[index2] = (studentList[index2].`object` as StudentEntity).loginId
        }
        publish.studentIds = studentIds
        AttendanceBiz().addAttendance(publish, object : ResultCallback<BaseBean> {
            override fun onSuccess(result: BaseBean) {
                if (result.code == Code.SUCCESS) {
                    // RESULT_OK is set as soon as the server accepts, so the caller sees success
                    // even if the dialog is never answered.
                    setResult(Activity.RESULT_OK)
                    // No dialog is shown for an activity that is already closing.
                    if (!isFinishing) {
                        onSuccess(state, studentList)
                    }

                } else {
                    // A failure code and a network error give the same toast, and the grid states
                    // stay unchanged.
                    AppToast.showToast(R.string.basic_publish_fail)
                }
            }

            override fun onError(errorInfo: String) {
                AppToast.showToast(R.string.basic_publish_fail)
            }
        })
    }


    /**
     * Cancel closes the screen; OK keeps it open, writes the published state into each selected
     * item, clears the selection on all items and redraws, so another group can be marked.
     */
    private fun onSuccess(state: String, studentList: List<ListItemObject>) {
        AlertDialog.Builder(mActivity)
            .setTitle(getString(R.string.basic_publish_success))
            .setMessage(getString(R.string.attendance_tips))
            .setNegativeButton(
                getString(R.string.basic_cancel)
            ) { di, i -> finish() }
            .setPositiveButton(
                getString(R.string.basic_ok)
            ) { di, i ->
                for (index in studentList.indices)
                    studentList[index].value = state

                for (item in mList)
                    item.setSelected(false)

                mAdapter.notifyDataSetChanged()
            }
            .create()
            .show()
    }

    private fun loadData() {
        // The page size is the local student count and the page is 1, so a single page is expected
        // to cover the whole class; with no students, no request is made.
        if (mList.size > 0) {
            val obj = JsonObject()
            obj.addProperty("classId", COURSETABLE.classid)
            obj.addProperty("attDate", DATE)
            obj.addProperty("size", mList.size)
            obj.addProperty("current", 1)
            obj.addProperty("section", COURSETABLE.section)
            AttendanceBiz().getAttendanceList(
                obj, object : ResultCallback<AttendanceResponse> {
                    override fun onSuccess(result: AttendanceResponse) {
                        // A response that arrives after the screen started closing is dropped.
                        if (isFinishing) {
                            return
                        }
                        if (result.code == Code.SUCCESS && result.data != null) {
                            val data = result.data!!
                            if (data.records != null) {
                                val attendanceInfoList = data.records!!
                                if (attendanceInfoList.isNotEmpty()) {
                                    try {
                                        for (attendanceInfo in attendanceInfoList) {
                                            for (item in mList) {
                                                val student =
                                                    item.`object` as StudentEntity
                                                // The server's studentId text is compared with
                                                // loginId as text, e.g. 1024 matches "1024", and the
                                                // section must match too. Records without a local
                                                // student are skipped, and a later record for the
                                                // same student overwrites an earlier one.
                                                if (student.loginId.toString() == attendanceInfo.studentId && COURSETABLE.section == attendanceInfo.section) {
                                                    item.value =
                                                        attendanceInfo.state
                                                }
                                            }
                                        }
                                        mAdapter.notifyDataSetChanged()
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }

                                }
                            }
                        }
                    }

                    // On error the students keep their default first state.
                    override fun onError(errorInfo: String) {

                    }
                }
            )
        }
    }


    companion object {

        /**
         * Keys callers use for the extras that onCreate reads.
         */
        val EXTRA_KEY_DATE = "EXTRA_KEY_DATE"
        val EXTRA_KEY_COURSE = "EXTRA_KEY_COURSE"
        val EXTRA_KEY_WEEK = "EXTRA_KEY_WEEK"
    }
}
