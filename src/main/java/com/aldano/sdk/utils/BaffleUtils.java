/*
 * Decides whether login should be held back before a configured launch time and, if so, shows a
 * notice that closes the current screen. baffleLogin reads the launch time, a string of epoch
 * seconds, and the current time, epoch seconds, from the global SDK settings. Only when the launch
 * is later and falls on a different calendar day does it call showDialog and return true.
 * isSameData and isData turn both instants into calendar days in the default time zone and compare
 * them through isSameDay.
 */
package com.aldano.sdk.utils;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.aldano.sdk.AldaNoGameSDK;
import com.aldano.sdk.common.AldaNoDialogUtil;
import com.aldano.sdk.update.SDKConfigManger;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class BaffleUtils {

    /**
     * Created on the first getInstance call and reused after that; the field is public and static,
     * so every caller shares it.
     */
    public static BaffleUtils baffleUtils;
    public static BaffleUtils getInstance() {
        if (baffleUtils == null) {
            baffleUtils = new BaffleUtils();
        }
        return baffleUtils;
    }
    /**
     * Returns true only when it has scheduled the launch notice; both values are seconds and are
     * scaled by 1000 to milliseconds. Example: a launch of "172800" against a current time of 0 is
     * 48 hours later, so the days differ in any time zone and the notice is shown. A later launch
     * on the same day, an earlier one, an equal one or an empty one gives false. A non-numeric
     * launch string makes Long.valueOf throw out of this method.
     */
    public boolean baffleLogin() {
        String startTime = SDKConfigManger.getInstance().getGlobalSDKSetting().getGuard_stop_time();
        long guard_stop_time = SDKConfigManger.getInstance().getGlobalSDKSetting().getCurrent_time();
        String cp_name=SDKConfigManger.getInstance().getGlobalSDKSetting().getGame_name();
        if (startTime != null && !"".equals(startTime)) {
            Date date1 = new Date(Long.valueOf(startTime) * 1000L);
            Date date2 = new Date(guard_stop_time * 1000L);
            if (date1.compareTo(date2) > 0) {
                LogUtil.i("开服 时间在 当前时间 之后");
                if (!isSameData(guard_stop_time, startTime)) {
                    // The message is built from escaped literals around the game name and the
                    // launch instant, formatted as yyyy-MM-dd HH:mm in the default time zone.
                    showDialog("\u4e3a\u4e86\u8ba9\u5404\u4f4d\u73a9\u5bb6\u7b2c\u4e00\u65f6\u95f4\u63a2\u7d22\u6e38\u620f\uff0c\u73b0\u5df2\u5f00\u542f\u9884\u4e0b\u8f7d\u3002\u611f\u8c22\u60a8\u957f\u671f\u4ee5\u6765\u7684\u8010\u5fc3\u7b49\u5f85\uff0c\u300a"
                            +cp_name+"\u300b \u6e38\u620f\u5c06\u5728"
                            + new SimpleDateFormat("yyyy-MM-dd HH:mm").format(date1)
                            + "\u9996\u53d1\u4e0a\u7ebf\uff01");
                    return true;
                }
                return false;
            } else if (date1.compareTo(date2) < 0) {
                LogUtil.i("开服 时间在 当前时间 之前");
                return false;
            } else if (date1.compareTo(date2) == 0) {
                LogUtil.i("开服 时间在 当前时间 相等");
                return false;
            }
        } else {
            LogUtil.i("时间为null");
        }
        return false;
    }


    /**
     * 判断两个时间戳是否同一天
     */
    public boolean isData(long timestamp, long guard_startTime) {
        // Same-day check like isSameData, but both arguments are epoch-second longs; formatting to
        // text and parsing back keeps each instant to the second, and any exception gives false.
        try {
            Calendar calendar1 = Calendar.getInstance();
            Calendar calendar2 = Calendar.getInstance();
            SimpleDateFormat formatter1 = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");
            SimpleDateFormat formatter2 = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");
            String date1 = formatter1.format(timestamp * 1000L);
            String date2 = formatter2.format(guard_startTime * 1000L);
            Date sDate1 = formatter1.parse(date1);
            Date sDate2 = formatter2.parse(date2);
            calendar1.setTime(sDate1);
            calendar2.setTime(sDate2);
            return isSameDay(calendar1, calendar2);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * 判断两个时间戳是否同一天
     */
    public boolean isSameData(long timestamp, String guard_stop_time) {
        try {
            Calendar calendar1 = Calendar.getInstance();
            Calendar calendar2 = Calendar.getInstance();
            SimpleDateFormat formatter1 = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");
            SimpleDateFormat formatter2 = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");
            // A null or non-numeric string throws here, and the catch below turns that into false.
            Long guard_stoptime = new Long(guard_stop_time);
            String date1 = formatter1.format(timestamp * 1000L);
            String date2 = formatter2.format(guard_stoptime * 1000L);
            Date sDate1 = formatter1.parse(date1);
            Date sDate2 = formatter2.parse(date2);
            calendar1.setTime(sDate1);
            calendar2.setTime(sDate2);
            return isSameDay(calendar1, calendar2);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * Calendar fields 0, 1 and 6 are ERA, YEAR and DAY_OF_YEAR, so two instants match only on the
     * same day in the calendars' time zone; a null argument gives false.
     */
    public boolean isSameDay(Calendar cal1, Calendar cal2) {
        if (cal1 != null && cal2 != null) {
            return cal1.get(0) == cal2.get(0) && cal1.get(1) == cal2.get(1) && cal1.get(6) == cal2.get(6);
        } else {
            return false;
        }
    }

    /**
     * Does nothing when there is no current activity; otherwise it posts the work to the UI
     * thread, where building and showing a dialog must happen.
     */
    public void showDialog(String s){
        if(AldaNoGameSDK.getInstance().getContext() == null){
            return;
        }
        AldaNoGameSDK.getInstance().getContext().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The activity may begin finishing between posting and running, so the check is
                // made again before any window is attached.
                if (AldaNoGameSDK.getInstance().getContext().isFinishing()) return;
                // The layout and the view ids below are looked up by resource name through the
                // application.
                final Dialog mDialog = AldaNoDialogUtil.getCustomDialog(AldaNoGameSDK.getInstance().getContext(),
                        AldaNoResourceUtil.getLayout(AldaNoGameSDK.getInstance().getApplication(),
                                "nj_dialog_prompt_view"));
                TextView textView = (TextView) mDialog.findViewById(AldaNoResourceUtil.getId(
                        AldaNoGameSDK.getInstance().getApplication(),
                        "tv_dialogcontent"));
                textView.setText(s);
                mDialog.findViewById(AldaNoResourceUtil.getId(
                        AldaNoGameSDK.getInstance().getApplication(),
                        "nj_btn_confirm")).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mDialog.dismiss();
                        // Confirming also finishes the host activity, so the notice ends that
                        // screen instead of returning to it.
                        AldaNoGameSDK.getInstance().getContext().finish();
                    }
                });
                mDialog.show();
            }
        });
    }
}
