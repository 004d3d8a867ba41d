/*
 * Hosts an attendance screen: it reads the launch extras, titles the toolbar, and places an
 * AttendanceFragment into the layout container. The toolbar's publish action appears only for
 * users holding the KQFB right. That action opens AttendanceCurriculumActivity with request code
 * 11, and a RESULT_OK returned under that code makes the fragment reload. The toolbar's left
 * button and the hardware back key both go through goBack, which checks the backHome flag set from
 * the push extras.
 */
package net.allerex.zaomeng.attendance

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import com.billy.cc.core.component.CC
import net.allerex.zaomeng.compoent_basic.base.BaseActivity
import net.allerex.zaomeng.compoent_basic.constant.RightConstants
import net.allerex.zaomeng.compoent_basic.data.db.entity.WorkBeachEntity
import net.allerex.zaomeng.compoent_basic.data.db.service.RightService
import net.allerex.zaomeng.compoent_basic.view.BasicToolBar

class AttendanceActivity : BaseActivity<Any, Nothing>() {
    /**
     * Assigned at the end of onCreate; onActivityResult relies on it being set by then.
     */
    lateinit var fragment: AttendanceFragment

    /**
     * Set only when the launch intent carries push data; when true, leaving also calls the app
     * component's login action.
     */
    var backHome: Boolean = false

    override fun createPresenter(): Nothing? {
        return null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.attendance_activity)
        val isOpenFlag = intent.getSerializableExtra("open_flag")
        // The launching intent must carry a WorkBeachEntity under open_flag, because this non-null
        // cast throws otherwise.
        val workBeachEntity = isOpenFlag as WorkBeachEntity
        val pushDataFlag = intent.getSerializableExtra("push_data_flag")
        if (pushDataFlag != null) {
            backHome = (pushDataFlag as Map<String, Any>)["push_back_home"] as Boolean
        }

        findViewById<BasicToolBar>(R.id.attendance_activity_toolBar).setTitle(workBeachEntity.name)
        setOrChangeTranslucentColor(findViewById<BasicToolBar>(R.id.attendance_activity_toolBar).myToolBar, null)

        val rightConstants = RightConstants.Common.KQFB
        if (RightService.getInstance().hasRight(rightConstants.toString())) {
            findViewById<BasicToolBar>(R.id.attendance_activity_toolBar).setRightTitle(resources.getString(R.string.attendance_publish))
            // The listener, including the left-click back handling, is attached only inside this
            // permission check.
            findViewById<BasicToolBar>(R.id.attendance_activity_toolBar).setAppToolBarListener(object : BasicToolBar.AppToolBarListener {
                override fun onLeftClick(v: View?) {
                    goBack()
                }

                override fun onMiddClick(v: View?) {

                }

                override fun onRightClick(v: View?) {
                    startActivityForResult(Intent(mActivity, AttendanceCurriculumActivity::class.java), 11)
                }
            })
        }

        fragment = AttendanceFragment()
        val fm = supportFragmentManager
        val ft = fm.beginTransaction()
        ft.replace(R.id.attendance_activity_fl, fragment).commit()
    }

    fun goBack() {
        if (backHome) {
            CC.obtainBuilder("ComponentApp")
                    .setActionName("to_login_action")
                    .build()
                    .call()
        }
        finish()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 11 && resultCode == Activity.RESULT_OK) {
            fragment.loadData(true)
        }
    }
}
