/*
 * Sends a tracking point by wrapping a data type and a procedure tag in UserExtraData and passing
 * it to reportGameRoleInfoApi.
 */
package com.aldano.sdk.utils;

import com.aldano.sdk.AldaNoGameSDK;
import com.aldano.sdk.model.UserExtraData;

public class DotUtils {

    public static void getDot(String dataType,String dataTag){
        UserExtraData extraData = new UserExtraData();
        extraData.setDataType(dataType);
        extraData.setProcedure(dataTag);
        AldaNoGameSDK.getInstance().reportGameRoleInfoApi(extraData);
    }
}
