/*
 * Notice level and last submission date for the global daily quest.
 */
package com.talvovex.slark.common.model;

public class GlobalDailyQuestUserData {

    public int noticeLevel = 0;

    public String lastSubmitDate;

}
