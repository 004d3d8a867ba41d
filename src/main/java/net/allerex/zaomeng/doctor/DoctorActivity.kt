/*
 * Hosts DoctorFragment under a toolbar titled from the WorkBeachEntity in the launching intent. An
 * optional push extra sets backHome, which decides how the screen is left. Both the toolbar's left
 * button and the back key go through goBack, which may call the ComponentApp login action before
 * finishing.
 */
package net.allerex.zaomeng.doctor

import android.os.Bundle
import android.view.KeyEvent
import android.view.View

import com.billy.cc.core.component.CC

import kotlinx.android.synthetic.main.doctor_activity.*

import net.allerex.zaomeng.compoent_basic.base.BaseActivity
import net.allerex.zaomeng.compoent_basic.base.BasePresenter
import net.allerex.zaomeng.compoent_basic.data.db.entity.WorkBeachEntity
import net.allerex.zaomeng.compoent_basic.view.BasicToolBar

class DoctorActivity : BaseActivity<Void, BasePresenter<Void>>() {

    var backHome: Boolean = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.doctor_activity)
        //获取跳转数据
        val serializableExtra = intent.getSerializableExtra("open_flag") as WorkBeachEntity
        // push_data_flag is optional; when present it is read as a map, and its push_back_home
        // entry sets backHome.
        val data = intent.getSerializableExtra("push_data_flag")
        if (data != null) {
            data as Map<String, Boolean>
            backHome = data["push_back_home"] as Boolean
        }
        doctor_activity_toolBar.setTitle(serializableExtra.name)
        doctor_activity_toolBar.setAppToolBarListener(object : BasicToolBar.AppToolBarListener {
            override fun onMiddClick(view: View?) {
            }

            override fun onRightClick(view: View?) {
            }

            override fun onLeftClick(view: View?) {
                goBack()
            }
        })
        setOrChangeTranslucentColor(doctor_activity_toolBar.myToolBar, null)
        supportFragmentManager.beginTransaction().replace(R.id.doctor_activity_fl, DoctorFragment()).commit()

    }

    /**
     * When backHome is true, the login action is called before finish; otherwise the activity just
     * finishes.
     */
    fun goBack() {
        if (backHome) {
            CC.obtainBuilder("ComponentApp").setActionName("to_login_action").build().call()
        }
        finish()
    }

    /**
     * Back is consumed by returning true, so the default finish is skipped and goBack decides the
     * exit; other keys go to the superclass.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun createPresenter(): BasePresenter<Void>? {
        return null
    }

}
