/*
 * Single shared facade over an EncryptedPreferences file named security_prefs. It offers typed
 * save and get helpers plus login-state operations, and each save opens a new editor, writes one
 * value and persists it. logout and logoutOtherDevice both reset the login flags. They differ in
 * the isLoginOther4 value they set, and only logout calls clearSession, which wipes the token, the
 * platform values and is_upload in the plain config file.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenvenor.yhdc.MyApplication;

public class PrefsManager {
    private static PrefsManager instance;
    /**
     * This static field is assigned in the private constructor, so it is set once getInstance has
     * first run.
     */
    private static EncryptedPreferences securePrefs ;

    private PrefsManager() {
        securePrefs = new EncryptedPreferences(MyApplication.getAppContext(),
                "security_prefs", Context.MODE_PRIVATE);
    }

    public static PrefsManager getInstance() {
        if (instance == null) {
            synchronized (PrefsManager.class) {
                if (instance == null) {
                    instance = new PrefsManager();
                }
            }
        }
        return instance;
    }

    public void logout()
    {
        setLoginOther(false);
        // isLoginOther and isLoginOther4 are separate keys. isLoginOther() reads only
        // isLoginOther4.
        getInstance().saveBoolean("isLoginOther", false);
        getInstance().saveBoolean("isLogin",false) ;
        clearSession();
    }

    public void logoutOtherDevice()
    {
        // Marks a login elsewhere through isLoginOther4. Unlike logout, it leaves the token and
        // session values in place.
        setLoginOther(true);
        getInstance().saveBoolean("isLoginOther", false);
        getInstance().saveBoolean("isLogin",false);
    }

    public boolean isLoginOther() {
        return getInstance().getBoolean("isLoginOther4", false);
    }
    public void setLoginOther(boolean loginOther) {
        getInstance().saveBoolean("isLoginOther4", loginOther);
    }

    public boolean isMobileDownload(){
        return getBoolean("mobile_download",false);
    }

    public boolean isMobilePlay(){
        return getBoolean("mobile_play",false);
    }

    public void saveInt(String key, int value) {
        SharedPreferences.Editor editor = securePrefs.edit();
        editor.putInt(key, value);
        editor.apply();
        // apply starts an asynchronous write, then commit writes synchronously and returns its
        // result, which is discarded here.
        editor.commit();
    }

    public void saveString(String key, String value) {
        SharedPreferences.Editor editor = securePrefs.edit();
        editor.putString(key, value);
        editor.apply();
        editor.commit();
    }

    public void saveBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = securePrefs.edit();
        editor.putBoolean(key, value);
        editor.apply();
        editor.commit();
    }

    public Boolean getBoolean(String key, Boolean value) {
        // The Boolean is unboxed for the call, so a null default throws NullPointerException.
        return securePrefs.getBoolean(key, value);
    }

    public Integer getInt(String key, Integer value) {
        return securePrefs.getInt(key, value);
    }

    public String getString(String key, String value) {
        return securePrefs.getString(key, value);
    }

    public Integer getDefinition(){
        // Falls back to 2 when nothing is stored.
        return getInstance().getInt("definition_download",2);
    }

    public void clearSession() {
        getInstance().saveString("token", "");
        getInstance().saveString("platform_url_string", "");
        getInstance().saveInt("choose_platform",0);
        // config is a separate, unencrypted file, so is_upload is stored under its plain name.
        SharedPreferences prefs = MyApplication.getAppContext().getSharedPreferences(
                "config", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("is_upload", 0);
        editor.commit();
    }
}
