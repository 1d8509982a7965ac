/*
 * Looks up the email address of the first Google account on the device, returning it from getEmail
 * only when AndroidDeviceInfo.checkPermission reports the GET_ACCOUNTS permission.
 */
package com.app.pokktsdk.util;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

public class UserEmailFetcher {

	
    private static Account getAccount(AccountManager accountManager) {
        Account[] accounts = accountManager.getAccountsByType("com.google");
        Account account;
        if (accounts.length > 0) {
            account = accounts[0];
        } else {
            account = null;
        }
        return account;       
    }


 /**
  * Has three outcomes: "" when the permission check fails, null when no Google account exists,
  * otherwise the first account's name, so callers must handle both empty and null.
  */
 public static String getEmail(Context activityContext) {
     String eMail = "";
     
     if(AndroidDeviceInfo.checkPermission(activityContext, "android.permission.GET_ACCOUNTS")){
         AccountManager accountManager = AccountManager.get(activityContext);
         Account account = getAccount(accountManager);
         if (account == null) {
             eMail = null;
         } else {
             eMail = account.name;
         }
     }
     return eMail;

 }
}
