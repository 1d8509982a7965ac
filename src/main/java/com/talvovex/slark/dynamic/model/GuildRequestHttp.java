/*
 * Adds nothing to ErrorableHttp and only gives guild requests their own type.
 */
package com.talvovex.slark.dynamic.model;

import com.talvovex.slark.http.model.ErrorableHttp;

public class GuildRequestHttp extends ErrorableHttp {
    
}
