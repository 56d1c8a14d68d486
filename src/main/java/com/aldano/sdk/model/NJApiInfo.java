/*
 * Mutable holder for the three strings of one game API log entry. They match the act, status and
 * result parameters that NJStatNetUtils.statGameApi sends.
 */
package com.aldano.sdk.model;

/**
 * 游戏上报的 api 日志信息 (AldaNoGameSDK.reportApiInfoApi).
 */
public class NJApiInfo {
    private String apiAct;     // 行为名称
    private String apiStatus;  // 状态
    private String apiResult;  // 结果

    public String getApiAct() {
        return apiAct;
    }

    public void setApiAct(String apiAct) {
        this.apiAct = apiAct;
    }

    public String getApiStatus() {
        return apiStatus;
    }

    public void setApiStatus(String apiStatus) {
        this.apiStatus = apiStatus;
    }

    public String getApiResult() {
        return apiResult;
    }

    public void setApiResult(String apiResult) {
        this.apiResult = apiResult;
    }

    @Override
    public String toString() {
        // Null fields print as the text null, so partly filled entries still give a complete log
        // line.
        return "NJApiInfo{apiAct='" + apiAct + "', apiStatus='" + apiStatus + "', apiResult='" + apiResult + "'}";
    }
}
