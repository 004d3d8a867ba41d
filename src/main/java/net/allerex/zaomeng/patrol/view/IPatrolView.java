/*
 * Contract the patrol presenter needs from its screen: it supplies the scanned QR or NFC value and
 * displays sign-in success and the pending points.
 */
package net.allerex.zaomeng.patrol.view;

import java.util.List;

import net.allerex.zaomeng.compoent_basic.base.BaseView;
import net.allerex.zaomeng.patrol.data.PatrolResponse;

public interface IPatrolView extends BaseView {
    String getQrCode();

    String getNfcTag();

    void patrolSuccess();

    void showMyPoint(List<PatrolResponse.PatrolBean> patrolBean);
}
