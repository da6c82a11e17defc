/*
 * Keeps ownership of the "trainer_sound" item in step with the ads-disabled flag and the
 * trainer-sound unlock. The constructor sets up billingHelper, and once its setup callback reports
 * b() as true it queries that single item. inventoryListener then writes the flag through
 * AdsSettings and either unlocks the sound or saves the item's token. startPurchase launches a
 * purchase only while the flag is unset, and purchaseListener unlocks and persists the sound when
 * a purchase comes back. The context passed to the constructor is cast to MainActivity on every
 * unlock path, so it must be one.
 */
package com.bellazo.billing;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.b.a.a.d;
import com.b.a.a.e;
import com.b.a.a.f;
import com.b.a.a.g;
import com.b.a.a.i;
import com.bellazo.settings.GameFlags;
import com.bellazo.presenter.MainActivity;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

public class PurchaseManager {

    /**
     * Filled from skuDetails.b() only when the item is not owned, and stays empty until then.
     */
    public static String trainerSoundToken = "";

    private Context context;
    d billingHelper;
    d.c inventoryListener = new d.c() {

        @Override
        public void a(e result, f inventory) {
            Log.d("QueryListener", "Query inventory finished.");

            // When result.c() is true nothing is written, so the ads flag keeps whatever value it
            // had before.
            if (result.c()) {
                Log.d("QueryListener", "Failed to query inventory: " + result);
                return;
            }

            Log.d("QueryListener", "Query inventory was successful.");

            // the ads flag follows ownership of the trainer sound item
            g nullPurchase = inventory.b("trainer_sound");
            // The flag becomes true only when inventory.b returns a g for "trainer_sound" and
            // verifyPurchase accepts it; in every other case it is set and saved as false.
            AdsSettings.setAdsDisabled(context, AdsSettings.AdsOption.DISABLE_ADS, nullPurchase != null && verifyPurchase(nullPurchase));
            if (AdsSettings.isAdsDisabled()) {
                ((MainActivity)context).enableTrainerSound();
            } else {
                i skuDetails = inventory.a("trainer_sound");
                if (skuDetails != null) {
                    trainerSoundToken = skuDetails.b();
                }
            }
        }
    };


    d.a purchaseListener = new d.a() {
        @Override
        public void a(e result, g info) {
            // The sound is unlocked only when result.c() is false, verifyPurchase accepts info,
            // and info.b() names "trainer_sound".
            if (!result.c()) {
                if (verifyPurchase(info)) {
                    info.e();
                    if (info.b().equals("trainer_sound")) {
                        Toast.makeText(context, "Purchase for disabling ads done.", 0).show();
                        AdsSettings.setAdsDisabled(context, AdsSettings.AdsOption.DISABLE_ADS, true);
                        if (AdsSettings.isAdsDisabled()) {
                            ((MainActivity)context).enableTrainerSound();
                            GameFlags.trainerSoundUnlocked = true;
                            //write update SharedPreferences
                            SharedPreferences.Editor editor = MainActivity.preferences.edit();
                            editor.putBoolean("trainerSound", GameFlags.trainerSoundUnlocked);
                            editor.apply();
                        }
                    }
                }
            }
        }
    };



    public PurchaseManager(Context context) throws JSONException {
        this.context = context;

        String key = "BASE64_ENCODED_PUBLIC_KEY_PLACEHOLDER";

        billingHelper = new d(context, key);
        billingHelper.a(false);
        // The inventory query waits for this callback and runs only when result.b() is true;
        // otherwise nothing is queried.
        billingHelper.a(new d.b() {
            @Override
            public void a(e result) {
                if (result.b()) {
                    List<String> moreSkuindes = new ArrayList<String>();
                    moreSkuindes.add("trainer_sound");
                    billingHelper.a(true, moreSkuindes, inventoryListener);

                    return;
                }

            }
        });

    }

    public void startPurchase(Activity activity) {
        // Once the flag is set, no second purchase is launched and the sound is unlocked directly.
        if (!AdsSettings.isAdsDisabled()) {
            String developerPayload = "";
            billingHelper.a(activity, "trainer_sound", 10001, purchaseListener, developerPayload);
        } else {
            ((MainActivity)context).enableTrainerSound();
        }
    }

    boolean verifyPurchase(g purchase) {
        String payload = purchase.c();
        return true;
    }
}
