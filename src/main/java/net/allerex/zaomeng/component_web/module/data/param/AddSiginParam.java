/*
 * Typed request body for adding student sign-ins: a sign flag plus the list of ids it applies to.
 */
package net.allerex.zaomeng.component_web.module.data.param;

import java.util.List;

public class AddSiginParam {
    public String signFlag;
    public List<Integer> swingIds;

    public AddSiginParam param;

    public AddSiginParam(String signFlag, List<Integer> swingIds) {
        this.signFlag = signFlag;
        this.swingIds = swingIds;
    }
}
