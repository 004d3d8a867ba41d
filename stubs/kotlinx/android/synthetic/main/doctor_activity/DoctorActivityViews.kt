// Stand-in for the kotlinx.android.synthetic properties of layout doctor_activity (Kotlin Android Extensions plugin, gone): the views DoctorActivity reads.
package kotlinx.android.synthetic.main.doctor_activity

import android.app.Activity

import net.allerex.zaomeng.compoent_basic.view.BasicToolBar
import net.allerex.zaomeng.doctor.R

val Activity.doctor_activity_toolBar: BasicToolBar get() = findViewById<BasicToolBar>(R.id.doctor_activity_toolBar)
