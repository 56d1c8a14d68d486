// Stand-in for the ad/attribution SDK's game event reporter (the SDK is not served here): keeps
// each call as {method name, args...} in order and sends nothing.
package com.bytedance.applog.game;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps each call as an Object array, the method name followed by its arguments (ints and booleans
 * boxed), appended to events in call order, and sends nothing, whereas the SDK's helper reports
 * these game events.
 */
public class GameReportHelper {
    public static final List<Object[]> events = new ArrayList<>();

    private static void keep(Object... call) {
        events.add(call);
    }

    public static void onEventRegister(String method, boolean success) {
        keep("onEventRegister", method, success);
    }

    public static void onEventPurchase(String type, String name, String id, int num, String channel,
                                       String currency, boolean success, int amount) {
        keep("onEventPurchase", type, name, id, num, channel, currency, success, amount);
    }

    public static void onEventAccessAccount(String type, boolean success) {
        keep("onEventAccessAccount", type, success);
    }

    public static void onEventAccessPaymentChannel(String type, boolean success) {
        keep("onEventAccessPaymentChannel", type, success);
    }

    public static void onEventAddCart(String type, String name, String id, int num, boolean success) {
        keep("onEventAddCart", type, name, id, num, success);
    }

    public static void onEventCheckOut(String type, String name, String id, int num, boolean virtualCurrency,
                                       String channel, String currency, boolean success, int amount) {
        keep("onEventCheckOut", type, name, id, num, virtualCurrency, channel, currency, success, amount);
    }

    public static void onEventCreateGameRole(String roleId) {
        keep("onEventCreateGameRole", roleId);
    }

    public static void onEventLogin(String method, boolean success) {
        keep("onEventLogin", method, success);
    }

    public static void onEventUpdateLevel(int level) {
        keep("onEventUpdateLevel", level);
    }

    public static void onEventQuest(String questId, String questType, String questName, int questNo,
                                    boolean success, String desc) {
        keep("onEventQuest", questId, questType, questName, questNo, success, desc);
    }
}
