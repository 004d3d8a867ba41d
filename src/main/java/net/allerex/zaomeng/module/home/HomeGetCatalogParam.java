/*
 * Request body for the catalog call, carrying the user's role ids.
 */
package net.allerex.zaomeng.module.home;

import java.util.List;

public class HomeGetCatalogParam {
    public List<Integer> roleId;

    public HomeGetCatalogParam(List<Integer> roleId) {
        this.roleId = roleId;
    }
}
