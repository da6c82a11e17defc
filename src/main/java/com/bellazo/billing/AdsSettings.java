/*
 * Keeps the ads-disabled choice in two places, the private "settings" preferences file and a
 * static field. isAdsDisabled reads only the field, so it returns false until setAdsDisabled runs
 * in the current process.
 */
package com.bellazo.billing;

import android.content.Context;
import android.content.SharedPreferences;

public class AdsSettings {

    public static enum AdsOption {
        DISABLE_ADS
    }

    private static boolean adsDisabled = false;

    public static void setAdsDisabled(Context context, AdsOption option, boolean value) {
        SharedPreferences preferences = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        switch (option) {
            case DISABLE_ADS:
                editor.putBoolean("TAG_DISABLED_ADS", value);
                adsDisabled = value;
                break;
        }

        // commit writes synchronously, so the value is stored before the method returns.
        editor.commit();
    }

    public static boolean isAdsDisabled() {
        return adsDisabled;
    }

}
