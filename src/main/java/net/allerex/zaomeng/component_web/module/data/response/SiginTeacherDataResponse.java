/*
 * Response envelope for the teacher sign-in info endpoint, carrying a single SigninTechDataEntity
 * in data.
 */
package net.allerex.zaomeng.component_web.module.data.response;

import net.allerex.zaomeng.compoent_basic.bean.BaseBean;
import net.allerex.zaomeng.component_web.module.data.entity.SigninTechDataEntity;

public class SiginTeacherDataResponse extends BaseBean {

    public SigninTechDataEntity data;

}
