/*
 * Lets the user pick a course for a chosen day and hands that course to AttendancePublishActivity.
 * On creation it shows today's date and requests the course table for the logged-in user; a
 * successful response builds the adapter from the course lists. The arrow buttons move the shared
 * selectDate one day at a time and refresh the label and the adapter's weekday. They do this only
 * after a response has arrived, and otherwise offer a retry. A confirmed publish, returned under
 * request code 11, is passed on as this activity's own result before it finishes.
 */
package net.allerex.zaomeng.attendance

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import net.allerex.zaomeng.attendance.adapter.AttendanceCurriculumAdapter
import net.allerex.zaomeng.attendance.adapter.CurriculumItemDecoration
import net.allerex.zaomeng.attendance.bean.Coursetable
import net.allerex.zaomeng.attendance.bean.CoursetableResponse
import net.allerex.zaomeng.attendance.data.AttendanceBiz
import net.allerex.zaomeng.compoent_basic.base.BaseActivity
import net.allerex.zaomeng.compoent_basic.data.network.Code
import net.allerex.zaomeng.compoent_basic.data.network.ResultCallback
import net.allerex.zaomeng.compoent_basic.utils.DateUtil
import net.allerex.zaomeng.compoent_basic.utils.ScreenUtil
import net.allerex.zaomeng.compoent_basic.view.BasicToolBar
import java.util.ArrayList
import java.util.Date

class AttendanceCurriculumActivity : BaseActivity<Any, Nothing>(), View.OnClickListener {


    private lateinit var tootBar: BasicToolBar
    private lateinit var recyclerView: RecyclerView
    private lateinit var tvDate: TextView

    private lateinit var ivLeft: ImageView
    private lateinit var ivRight: ImageView

    /**
     * Stays null until a load succeeds; the arrow handlers treat that null as the sign that no
     * course table is available yet.
     */
    private var coursetableResponse: CoursetableResponse? = null

    private var mAdapter: AttendanceCurriculumAdapter? = null

    /**
     * Mutable and shared: onClick shifts it, setDate displays it, and the adapter's click handler
     * reads it when building the publish intent.
     */
    private var selectDate = Date(System.currentTimeMillis())

    override fun createPresenter(): Nothing? {
        return null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.attendance_curriculum_activity)

        tootBar = findViewById(R.id.attendance_curriculum_toolBar)
        setOrChangeTranslucentColor(tootBar.myToolBar, null)
        ivLeft = findViewById(R.id.attendance_curriculum_ivLeft)
        ivRight = findViewById(R.id.attendance_curriculum_ivRight)
        tvDate = findViewById(R.id.attendance_curriculum_tvDate)
        recyclerView = findViewById(R.id.attendance_curriculum_rv)

        recyclerView.layoutManager = LinearLayoutManager(mActivity)

        var color = resources.getColor(R.color.basic_divider_color)
        var size = ScreenUtil.dip2px(mActivity, 1f)
        recyclerView.addItemDecoration(CurriculumItemDecoration(color, size))

        ivLeft.setOnClickListener(this)
        ivRight.setOnClickListener(this)


        tootBar.setTitle(resources.getString(R.string.attendance_select_class))

        setDate()
        getCourseTable()
    }

    private fun setDate() {
        var date = DateUtil.parseToString(selectDate, "yyyy-MM-dd")
        var week = DateUtil.getWeekOfDate(mActivity, selectDate, DateUtil.WEEKDAY_TYPE1)
        tvDate.text = "$date $week"
        // Date.day is the weekday with Sunday as 0; before the first successful load mAdapter is
        // null, so this call is skipped.
        mAdapter?.setWeek(selectDate.day)
        // The check compares strings, so it matches only when the formatted selected date equals
        // exactly what DateUtil.getToday() returns.
        if (DateUtil.getToday() == date) {
            //当天不能到后天
            ivRight.visibility = View.INVISIBLE
        } else {
            ivRight.visibility = View.VISIBLE
        }

    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.attendance_curriculum_ivLeft -> {
                if (coursetableResponse == null) {
                    showRetryDialog()
                    return
                }
                // Date.setDate normalizes out-of-range days: on 1 March, 1 - 1 = 0 rolls back to
                // the last day of February.
                selectDate.date = selectDate.date - 1
                setDate()
            }
            R.id.attendance_curriculum_ivRight -> {
                if (coursetableResponse == null) {
                    showRetryDialog()
                    return
                }
                selectDate.date = selectDate.date + 1
                setDate()
            }
        }
    }

    private fun showRetryDialog() {
        val dialog = AlertDialog.Builder(mActivity)
                .setMessage(getString(R.string.attendance_get_fail))
                .setNegativeButton(getString(R.string.basic_cancel), null)
                .setPositiveButton(getString(R.string.basic_ok)) { _, _ -> getCourseTable() }.create()
        dialog.show()
    }

    private fun getCourseTable() {
        val mAttendanceBiz = AttendanceBiz()
        var user = getLoginUser()
        mAttendanceBiz.getCoursetable(user.id.toInt(), object : ResultCallback<CoursetableResponse> {
            override fun onSuccess(result: CoursetableResponse) {
                // A response that arrives after the activity began finishing is dropped rather
                // than touching its views.
                if (isFinishing) {
                    return
                }
                coursetableResponse = result
                init(coursetableResponse)
            }

            override fun onError(errorInfo: String) {

            }
        })

    }

    private fun init(coursetableResponse: CoursetableResponse?) {
        // Any missing layer returns early, which leaves the current adapter, if any, in place and
        // shows nothing new.
        if (coursetableResponse == null || coursetableResponse.code != Code.SUCCESS || coursetableResponse.data == null) {
            return
        }
        val data = coursetableResponse.data
        if (data!!.coursemanageList == null) {
            return
        }

        if (data.coursetableList == null) {
            // A missing coursetableList is replaced with an empty one so the adapter always
            // receives a list; coursemanageList, by contrast, is required.
            data.coursetableList = ArrayList()
        }


        mAdapter = AttendanceCurriculumAdapter(data.coursemanageList, data.coursetableList) { v ->
            val tag = v!!.tag as Coursetable
            val intent = Intent(mActivity, AttendancePublishActivity::class.java)
            intent.putExtra(AttendancePublishActivity.EXTRA_KEY_COURSE, tag as Parcelable)

            val date = DateUtil.parseToString(selectDate, "yyyy-MM-dd")
            intent.putExtra(AttendancePublishActivity.EXTRA_KEY_DATE, date)
            intent.putExtra(AttendancePublishActivity.EXTRA_KEY_WEEK, selectDate.day)

            startActivityForResult(intent, 11)
        }
        // The initial weekday here comes from DateUtil.getWeek, while later date changes in
        // setDate pass selectDate.day.
        var week = DateUtil.getWeek(selectDate)
        mAdapter!!.setWeek(week)
        recyclerView.adapter = mAdapter
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 11 && resultCode == Activity.RESULT_OK) {
            // Propagates RESULT_OK to AttendanceActivity, which reloads its fragment when this
            // request-11 result arrives.
            setResult(resultCode)
            finish()
        }
    }
}
