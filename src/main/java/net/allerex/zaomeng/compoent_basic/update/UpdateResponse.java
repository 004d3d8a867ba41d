/*
 * Server reply to the version check: BaseBean fields plus the release data.
 */
package net.allerex.zaomeng.compoent_basic.update;

import net.allerex.zaomeng.compoent_basic.bean.BaseBean;

public class UpdateResponse extends BaseBean {

    public UpdateEntity data;

}
