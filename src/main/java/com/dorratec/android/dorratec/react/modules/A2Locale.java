/*
 * Exposes the app's language choice to React Native. The current language name goes to JavaScript
 * as a module constant, and setting a new one applies its locale to the current activity and saves
 * its language code for later reads of that constant.
 */
package com.dorratec.android.dorratec.react.modules;

import android.text.TextUtils;

import com.dorratec.android.dorratec.ui.Utils;
import com.facebook.common.internal.ImmutableMap;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.module.annotations.ReactModule;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

@ReactModule(name = "A2Locale")
public class A2Locale extends ReactContextBaseJavaModule {

  public A2Locale(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public String getName() {
    return "A2Locale";
  }

  /**
   * Keys are the same display names that getLocaleList returns and JavaScript sends back to
   * setPreferredLanguage.
   */
  public final Map<String, Locale> LANGUAGE_LOCALE = ImmutableMap.of(
      "Chinese", Locale.SIMPLIFIED_CHINESE,
      "English", Locale.US
  );

  /**
   * A saved non-empty code overrides the device language, and only "zh" maps to "Chinese", so a
   * device set to "fr" with nothing saved gives "English".
   */
  private String getLocaleList(){
    String language = Locale.getDefault().getLanguage();
    String cachedLanguage = Utils.getPreferencesValue("language");
    if (!TextUtils.isEmpty(cachedLanguage)) {
      language = cachedLanguage;
    }
    if (language.equals("zh")) {
      return "Chinese";
    }
    return "English";
  }

  @Override
  public Map<String, Object> getConstants() {
    HashMap<String, Object> constants = new HashMap<>();
    constants.put("preferedLanguage", getLocaleList());
    return constants;
  }

  @ReactMethod
  public void setPreferredLanguage(String value, Callback callback) {
    Locale locale = LANGUAGE_LOCALE.get(value);
    Utils.setLanguage(locale, getCurrentActivity());
    // Saves "zh" for Chinese or "en" for English, which getLocaleList later reads back.
    Utils.putPreferencesValue("language", locale.getLanguage());
    callback.invoke();
  }
}
