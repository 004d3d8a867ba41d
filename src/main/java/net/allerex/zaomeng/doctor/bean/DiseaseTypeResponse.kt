/*
 * Adds a nullable list of DiseaseType entries to BaseBean's response fields; the list starts as
 * null.
 */
package net.allerex.zaomeng.doctor.bean

import net.allerex.zaomeng.compoent_basic.bean.BaseBean

class DiseaseTypeResponse :BaseBean(){
    var data:List<DiseaseType> ?=null
}
