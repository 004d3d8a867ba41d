/*
 * Wraps a DiseaseLeaveBean page in a BaseBean response; data is null until it is assigned.
 */
package net.allerex.zaomeng.doctor.bean

import net.allerex.zaomeng.compoent_basic.bean.BaseBean

class DiseaseLeaveResponse :BaseBean(){
    var data:DiseaseLeaveBean?=null
}
