/*
 * Holds the list of role ids that is sent as a request parameter.
 */
package net.allerex.zaomeng.component_user.data.param;

import java.util.List;

public class GetCatalogParam {
    public List<Integer> roleId;

    public GetCatalogParam(List<Integer> roleId) {
        this.roleId = roleId;
    }
}
