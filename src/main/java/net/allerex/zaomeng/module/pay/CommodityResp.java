/*
 * Response model for the commodity list request, the body type of getPayList in PayApi. It wraps a
 * CommodityInfo that holds a fee string and raw pay information.
 */
package net.allerex.zaomeng.module.pay;

import com.google.gson.JsonElement;

import net.allerex.zaomeng.compoent_basic.bean.BaseBean;

public class CommodityResp extends BaseBean {

    private CommodityInfo data;

    public CommodityInfo getData() {
        return data;
    }

    public void setData(CommodityInfo data) {
        this.data = data;
    }

    public static class CommodityInfo {

        private String fee;
        /**
         * Kept as an untyped JsonElement, so any JSON shape (object, array or primitive) is held
         * as it is, and the caller must interpret it.
         */
        private JsonElement payInfo;

        public String getFee() {
            return fee;
        }

        public void setFee(String fee) {
            this.fee = fee;
        }

        public JsonElement getPayInfo() {
            return payInfo;
        }

        public void setPayInfo(JsonElement payInfo) {
            this.payInfo = payInfo;
        }
    }
}
