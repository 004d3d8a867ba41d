/*
 * Checks the permission named by RightConstants.STXK.CKSYKQ by passing its string form to the
 * RightService singleton's hasRight.
 */
package net.allerex.zaomeng.component_web.module.choosecourse;

import net.allerex.zaomeng.compoent_basic.constant.RightConstants;
import net.allerex.zaomeng.compoent_basic.data.db.service.RightService;

public class ChooseRightServer {
    public static boolean hasSYKQRight() {
        return RightService.getInstance().hasRight(RightConstants.STXK.CKSYKQ.toString());
    }
}
