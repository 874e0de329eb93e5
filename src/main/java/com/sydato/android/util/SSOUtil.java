/*
 * Lazily created singleton that opens the SSO login screen for a result, but only when AccountUtil
 * reports an SSO client; the response-code overload acts only on HTTP 401 and ignores any other
 * code.
 */
package com.sydato.android.util;

import android.app.Activity;
import android.content.Context;

import com.sydato.android.app.activity.SSOLoginActivity;

public class SSOUtil {

  private static SSOUtil instance = null;

  protected SSOUtil() {
  }

  public static SSOUtil getInstance() {
    if (instance == null) {
      instance = new SSOUtil();
    }
    return instance;
  }

  public void checkAndInitiateSSOLogin(int responseCode, Activity calledForActivity, Context context, int resultCode) {
    // 401: unauthorized
    if(responseCode == 401){
      checkAndInitiateSSOLogin(calledForActivity, context, resultCode);
    }
  }

  public void checkAndInitiateSSOLogin(Activity calledForActivity, Context context, int resultCode) {
    if(AccountUtil.isSSOClient()) {
      SSOLoginActivity.startForResult(calledForActivity, resultCode);
    }
  }

}
