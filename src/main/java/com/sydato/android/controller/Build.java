/*
 * Reads the app's build flavour and feature switches from resources, and starts the app through
 * one subclass per flavour. The build_type integer picks NORMAL, STANDALONE or ENTERPRISE.
 * getBuild creates the matching subclass, and callers then drive it with initializeBuild and
 * launchApp. Static helpers also format app-name strings, build a platform id, and check a
 * password by hashing it and comparing it with a stored hash. PackageInfo is cached in a static
 * field shared by every caller.
 */
package com.sydato.android.controller;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.sydato.android.R;
import com.sydato.android.persistence.GuideBundleFactory;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Formatter;

public abstract class Build {
  private Context context;
  /**
   * Filled by the first successful getPackageInfo call. It stays null if the lookup fails, so the
   * next call tries again.
   */
  public static PackageInfo packageInfo;
  public static final int NORMAL = 0;
  public static final int STANDALONE = 1;
  public static final int ENTERPRISE = 2;

  public static void initializeStandalone(Context appContext) {
    String productId = appContext.getString(R.string.standalone_product_identifier);
    appContext.getResources().getInteger(R.integer.standalone_guide_id);
    // Loads the guide bundle for the configured standalone product id, or creates it from assets
    // if it does not exist yet.
    GuideBundleFactory.getExistingOrCreateFromAssets(productId, appContext);
  }

  public static String getStringModNotSupported(Context context) {
    return context.getString(R.string.MOD_NOT_SUPPORTED, getAppNameInSentence(context));
  }

  public static String getStringLinkUnsupported(Context context) {
    return context.getString(R.string.MOD_NOT_SUPPORTED, getAppNameInSentence(context));
  }

  public static String getStringUpdateNeeded(Context context) {
    return context.getString(R.string.NEED_UPDATE, getAppNameInSentence(context));
  }

  public static String getAppNameInSentence(Context context) {
    String appName = getAppName(context);

    // Any other app name is wrapped in the APP_NAME_PHRASE format string before use; only this
    // exact name is used bare.
    if (!appName.equals("Guidebook")) {
      appName = context.getString(R.string.APP_NAME_PHRASE, appName);
    }

    return appName;
  }

  public static String getAppName(Context context) {
    return context.getString(R.string.app_name);
  }

  public static boolean isStandalone(Context context) {
    return getBuildType(context) == STANDALONE;
  }

  public static boolean isEnterprise(Context context) {
    return getBuildType(context) == ENTERPRISE;
  }

  public static boolean isNormal(Context context) {
    return getBuildType(context) == NORMAL;
  }

  public static boolean isNativeGooglePlusLogin(Context context) {
    return context.getResources().getBoolean(R.bool.google_plus_native_login);
  }

  public static boolean isNativeGooglePlusURL(Context context) {
    return context.getResources().getBoolean(R.bool.google_plus_native_url);
  }

  public static boolean isUseGoogleMaps(Context context) {
    return context.getResources().getBoolean(R.bool.google_maps);
  }

  public static boolean isLoginEnabled(Context context) {
    return context.getResources().getBoolean(R.bool.use_login);
  }

  public static boolean isCustomAuth(Context context) {
    // Custom auth is on when a social provider name is configured, that is, the string is not
    // empty.
    return !TextUtils.isEmpty(context.getResources().getString(R.string.custom_auth_social_provider));
  }

  private static String getPassword(Context context) {
    return context.getString(R.string.hashed_password);
  }

  public static boolean hasAgreementSplash(Context context) {
    return !TextUtils.isEmpty(context.getString(R.string.agreement_url));
  }

  public static String getCommitHash(Context context) {
    return context.getString(R.string.commit_hash);
  }

  // standard method to convert a byte[] to hex String
  private static String byteArrayToHexString(byte[] hash) {
    Formatter result = new Formatter();
    for (byte b : hash) {
      // For a Byte argument %02x prints the unsigned value with two digits, so -1 gives "ff" and
      // 10 gives "0a"; a 32-byte SHA-256 digest becomes 64 characters.
      result.format("%02x", b);
    }
    return result.toString();
  }
  
  // SHA-256 of the UTF-8 bytes as a lowercase hex string
  private static String stringToSHA256HexString(String message) throws NoSuchAlgorithmException, UnsupportedEncodingException {
    MessageDigest md = MessageDigest.getInstance("SHA-256");
    md.update(message.getBytes("UTF-8"));
    byte[] digest = md.digest();
    return byteArrayToHexString(digest);
  }

  public static boolean isPasswordCorrect(Context context, String password) {
    boolean isValidated = false;
    
    try {
      // An exact string match, so the stored hashed_password must be the same lowercase
      // 64-character hex form; if hashing throws, the result is false.
      isValidated = TextUtils.equals(getPassword(context), stringToSHA256HexString(password));
    } catch (NoSuchAlgorithmException e) {
      isValidated = false;
    } catch (UnsupportedEncodingException e) {
      isValidated = false;
    }
    
    return isValidated;
  }

  public static boolean hasPassword(Context context) {
    // An empty hashed_password string means the build has no password.
    return !TextUtils.isEmpty(getPassword(context));
  }

  public static PackageInfo getPackageInfo(Context context) {
    PackageInfo packageInfo = null;

    try {
      // Cached after the first lookup
      if (Build.packageInfo == null) {
        // Package flags 0 asks only for the basic PackageInfo fields.
        Build.packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
      }

      packageInfo = Build.packageInfo;
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }

    return packageInfo;
  }

  public static Build getBuild(Context context) {
    Build build;
    int buildType = getBuildType(context);
    assert (buildType >= 0 && buildType <= 2) : "Invalid build type: " + buildType;

    // A build_type value outside 0 to 2 falls through to default and gets an InvalidBuild.
    switch (buildType) {
    case Build.STANDALONE:
      build = new StandaloneBuild(context);
      break;

    case Build.NORMAL:
      build = new NormalBuild(context);
      break;

    case Build.ENTERPRISE:
      build = new EnterpriseBuild(context);
      break;

    default:
      build = new InvalidBuild(context);
      break;
    }

    return build;
  }

  public abstract void initializeBuild();

  public abstract void launchApp();

  public static int getBuildType(Context context) {
    return context.getResources().getInteger(R.integer.build_type);
  }

  public static String getPlatformId(Context context) {
    // Stays empty if the build type matches none of the three flavours.
    String platformId = "";
    if (isEnterprise(context)) {
      platformId = "multiguide";
    } else if (isNormal(context)) {
      platformId = "guidebook";
    } else if (isStandalone(context)) {
      // Standalone ids carry the product identifier, so each standalone app gets its own platform
      // id.
      platformId = "standalone_" + context.getString(R.string.standalone_product_identifier);
    }
    return platformId;
  }

  public static String getAppId(Context context){
    return context.getString(R.string.app_id);
  }

  /**
   * Protected, so instances come from getBuild, which picks the subclass from build_type.
   */
  protected Build(Context context) {
    this.context = context;
  }

  protected Context getContext() {
    return context;
  }
}
