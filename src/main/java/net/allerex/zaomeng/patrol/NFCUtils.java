/*
 * Turns the tag in an NFC intent into a card number. The tag id bytes are written as hex in
 * reverse byte order, parsed back as one hex number and printed in decimal padded to 15 digits.
 * Example: id bytes 0x01,0x02 give "0201", then 513, then "000000000000513".
 */
package net.allerex.zaomeng.patrol;

import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.util.Log;

public class NFCUtils {
    private static final String TAG=NFCUtils.class.getSimpleName();
    public static String getCardNo(Intent intent) {
        Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);

        // An intent without a tag yields an empty string instead of a card number.
        if (tag == null) {
            return "";
        }
        String tagId = byteArrayToHexString(tag.getId());
        Log.d(TAG, "当前巡检点号码：" + tagId);
        String num=setCardNum(tagId);
        Log.d(TAG, "格式化后号码：" + num);
        return num;
    }

    /**
     * Each byte's two hex digits are put in front of the digits built so far, so the last byte
     * comes out first.
     */
    public static String byteArrayToHexString(byte[] bytes) {
        String ret = "";
        String[] Rtable = {"0", "1", "2", "3",
                "4", "5", "6", "7",
                "8", "9", "A", "B",
                "C", "D", "E", "F"};
        //字节按逆序拼接
        for (byte aByte : bytes) {
            int j = aByte&0xFF; //防止负数影响结果
            int d1 = (j>>4) & 0x0F; //取高4位
            int d2 = j&0x0F; //取低4位
            ret = Rtable[d1] + Rtable[d2] + ret;
        }
        return ret;
    }

    /**
     * Long.parseLong throws for hex above Long.MAX_VALUE, so ids of eight bytes whose last byte is
     * 0x80 or higher fail here; null input returns null.
     */
    public static String setCardNum(String cardNum) {
        if (cardNum != null) {
            final String formatStr = "%015d";
            return String.format(formatStr, Long.parseLong(cardNum, 16));
        }
        return null;
    }

    /**
     * Logs the formatted number and the raw reversed hex together, joined by "-".
     */
    public void prinfCard(Intent intents) {
        String tagInfo = "";

        Tag tag = intents.getParcelableExtra(NfcAdapter.EXTRA_TAG); // 获取到Tag标签的对象

        tagInfo = byteArrayToHexString(tag.getId());
        tagInfo=getCardNo(intents)+"-"+tagInfo;
        Log.d("NFCUtils","卡号："+tagInfo);
    }
}
