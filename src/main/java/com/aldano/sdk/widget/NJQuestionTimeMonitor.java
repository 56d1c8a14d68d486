/*
 * Polls the server to learn whether the current user has submitted a questionnaire, and reports
 * the outcome through ProxyCallbackHandler's target callback. startQuestionTimeTask starts a Timer
 * that posts the user's credentials every 2 seconds after a 1-second delay. Each reply either
 * reports success, or, after enough polls, reports failure. Both cases stop the timer through
 * stopQuestionTimeTask. The singleton shares the timer and the poll counter between the two
 * methods.
 */
package com.aldano.sdk.widget;

import com.aldano.sdk.AldaNoGameSDK;
import com.aldano.sdk.common.ProxyCallbackHandler;
import com.aldano.sdk.http.NJHttpConstant;
import com.aldano.sdk.http.NJHttpRequestCallback;
import com.aldano.sdk.http.NJHttpUtil;
import com.aldano.sdk.model.AldaNoUserModel;
import com.aldano.sdk.utils.LogUtil;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class NJQuestionTimeMonitor {

    private int delayStartTime = 1000;
    private int delayTime = 2000;
    private Timer mTimer;
    /**
     * Counts timer ticks since polling started. It is reset to 0 only after a result is reported,
     * not by stopQuestionTimeTask.
     */
    private int pollCount = 0;

    private static volatile NJQuestionTimeMonitor instance;
    private NJQuestionTimeMonitor() {

    }
    public static NJQuestionTimeMonitor getInstance() {
        if (instance == null) {
            synchronized (NJQuestionTimeMonitor.class) {
                if (instance == null) {
                    instance = new NJQuestionTimeMonitor();
                }
            }
        }
        return instance;
    }

    //进入异步查询
    public void startQuestionTimeTask(){
        // A running timer means polling is already in progress, so repeated calls do not start a
        // second one.
        if (mTimer != null) {
            return;
        }
        LogUtil.i("启动startQuestionTimeTask");
        mTimer = new Timer();
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // This runs on the Timer's own thread and fires every 2 seconds, whether or not
                // the previous request has answered.
                pollCount++;
                LogUtil.i(" 次数 : " + pollCount);
                AldaNoUserModel usermodel = LocalUserBuffer.getInstance().getUserInfo();
                HashMap<String, Object> hashMap = new HashMap<>();
                // getUserInfo never returns null, so this branch always runs, although the fields
                // may be empty when no user is stored.
                if (usermodel != null) {
                    hashMap.put("pubkey", AldaNoGameSDK.getInstance().getPubkey());
                    hashMap.put("acToken", usermodel.getActoken());
                    hashMap.put("uid", usermodel.getUid());
                    hashMap.put("timestamp", System.currentTimeMillis());
                }
                NJHttpUtil.getInstance().httpPost(NJHttpConstant.HTTP_SEARCH_ANSWER, hashMap, new NJHttpRequestCallback() {
                    @Override
                    public void onFail(int code, String errMsg) {
                        LogUtil.e(" 提交结果 onFail : " + "code=" + code + "  message=" + errMsg);
                        // pollCount is read when the reply arrives, not when the request went out,
                        // so it may already be above 3. The first failing reply at 3 or more ends
                        // polling.
                        if(pollCount>=3){
                            ProxyCallbackHandler.getInstance().getTargetCallBack().onQuestionResult(false,errMsg);
                            stopQuestionTimeTask();
                            pollCount=0;
                        }
                    }

                    @Override
                    public void onSuccess(String content) {
                        LogUtil.i(" 提交结果 onSuccess : " + content);
                        // A null or empty body matches no branch, so that reply neither reports
                        // nor stops polling.
                        if (content != null && !content.equals("")) {
                            try {
                                JSONObject dataObject = new JSONObject(content);
                                int isSubmit = dataObject.optInt("is_submit");
                                LogUtil.i(" is_submit : "+isSubmit);
                                // Example: ticks 1 and 2 answer is_submit 0 and nothing happens;
                                // tick 3 answers 0 and false is reported. A 1 at any tick reports
                                // true at once. A missing key reads as 0.
                                if (isSubmit==1) {
                                    ProxyCallbackHandler.getInstance().getTargetCallBack().onQuestionResult(true,"提交成功");
                                    stopQuestionTimeTask();
                                    pollCount=0;
                                }else {
                                    if(pollCount>=3){
                                        ProxyCallbackHandler.getInstance().getTargetCallBack().onQuestionResult(false,"未提交问卷");
                                        stopQuestionTimeTask();
                                        pollCount=0;
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                if(pollCount>=3){
                                    ProxyCallbackHandler.getInstance().getTargetCallBack().onQuestionResult(false,"未提交问卷");
                                    stopQuestionTimeTask();
                                    pollCount=0;
                                }
                            }
                        }


                    }
                }.callbackOnUI(AldaNoGameSDK.getInstance().getContext()));
            }
        }, delayStartTime, delayTime);
    }



    //停止异步查询
    public void stopQuestionTimeTask() {
        if (mTimer != null) {
            LogUtil.i("关闭startQuestionTimeTask");
            // A cancelled Timer cannot be rescheduled, so the field is cleared and
            // startQuestionTimeTask can create a new one.
            mTimer.cancel();
            mTimer = null;
        }
    }
}
