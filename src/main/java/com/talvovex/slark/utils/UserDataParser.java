/*
 * Parses a JSON string into NwUserData through ServerRequests.fromJson.
 */
package com.talvovex.slark.utils;

import com.talvovex.slark.common.model.NwUserData;
import com.talvovex.slark.http.ServerRequests;

public class UserDataParser {
    public static NwUserData parseData(String data) {
        return ServerRequests.fromJson(NwUserData.class, data);
    }
}
