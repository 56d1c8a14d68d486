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
    private int sextic = 0;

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
    public void startQueryOrderTimeTask(){
        if (mTimer != null) {
            return;
        }
        LogUtil.i("启动startQueryOrderTimeTask");
        mTimer = new Timer();
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                sextic++;
                LogUtil.i(" 次数 : " + sextic);
                AldaNoUserModel usermodel = LocalUserBuffer.getInstance().getUserInfo();
                HashMap<String, Object> hashMap = new HashMap<>();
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
                        if(sextic>=3){
                            ProxyCallbackHandler.getInstance().getTargetCallBack().onQuestionResult(false,errMsg);
                            stopQuestionTimeTask();
                            sextic=0;
                        }
                    }

                    @Override
                    public void onSuccess(String content) {
                        LogUtil.i(" 提交结果 onSuccess : " + content);
                        if (content != null && !content.equals("")) {
                            try {
                                JSONObject dataObject = new JSONObject(content);
                                int TAG = dataObject.optInt("is_submit");
                                LogUtil.i(" is_submit : "+TAG);
                                if (TAG==1) {
                                    ProxyCallbackHandler.getInstance().getTargetCallBack().onQuestionResult(true,"提交成功");
                                    stopQuestionTimeTask();
                                    sextic=0;
                                }else {
                                    if(sextic>=3){
                                        ProxyCallbackHandler.getInstance().getTargetCallBack().onQuestionResult(false,"未提交问卷");
                                        stopQuestionTimeTask();
                                        sextic=0;
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                if(sextic>=3){
                                    ProxyCallbackHandler.getInstance().getTargetCallBack().onQuestionResult(false,"未提交问卷");
                                    stopQuestionTimeTask();
                                    sextic=0;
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
            LogUtil.i("关闭startQueryOrderTimeTask");
            mTimer.cancel();
            mTimer = null;
        }
    }
}
