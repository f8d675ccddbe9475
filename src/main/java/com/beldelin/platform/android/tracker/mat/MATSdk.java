/*
 * Wraps a single shared MobileAppTracker. Every method first looks up the tracker class by name
 * and does nothing if a ClassNotFoundException is thrown. Until newTracker has created the
 * instance, every tracking call does nothing, because each method checks for null first. Calls
 * therefore need newTracker to come first; tracking events sent before then are dropped without
 * any error.
 */
package com.beldelin.platform.android.tracker.mat;

import android.app.Activity;
import android.content.Context;

import com.mobileapptracker.MATResponse;
import com.mobileapptracker.MobileAppTracker;

public class MATSdk {
    /**
     * Shared by all methods and replaced by each newTracker call.
     */
    private static MobileAppTracker mobileAppTracker = null;

    public static final void activityStart(Activity activity) {
        try {
            if (Class.forName("com.mobileapptracker.MobileAppTracker") != null) {
                if (mobileAppTracker != null) {
                    // The referrer comes from getCallingPackage, which is null unless the activity
                    // was started for a result. It is set before the "open" action is tracked.
                    mobileAppTracker.setEventReferrer(activity.getCallingPackage());
                    mobileAppTracker.trackAction("open");
                }
            }
        } catch (ClassNotFoundException e) {
        }
    }

    /**
     * Replaces any earlier tracker. If the class lookup fails, the previous value, possibly null,
     * is returned unchanged.
     */
    public static final MobileAppTracker newTracker(Context applicationContext, String newAdvertiserId,
            String newConversionKey, boolean debug) {
        try {
            if (Class.forName("com.mobileapptracker.MobileAppTracker") != null) {
                mobileAppTracker = new MobileAppTracker(applicationContext, newAdvertiserId,
                        newConversionKey);
                if (debug) {
                    // Debug mode also allows duplicate events, so repeated test actions are not
                    // dropped.
                    mobileAppTracker.setAllowDuplicates(true);
                    mobileAppTracker.setDebugMode(true);
                }
            }
        } catch (ClassNotFoundException e) {
        }

        return mobileAppTracker;
    }

    public static final void setMATResponse(MATResponse matResponse) {
        try {
            if (Class.forName("com.mobileapptracker.MobileAppTracker") != null) {
                if (mobileAppTracker != null) {
                    mobileAppTracker.setMATResponse(matResponse);
                }
            }
        } catch (ClassNotFoundException e) {
        }

    }

    public static final void trackAction(String eventName) {
        try {
            if (Class.forName("com.mobileapptracker.MobileAppTracker") != null) {
                if (mobileAppTracker != null) {
                    mobileAppTracker.trackAction(eventName);
                }
            }
        } catch (ClassNotFoundException e) {
        }
    }

    public static final void trackInstall(Context context) {
        try {
            if (Class.forName("com.mobileapptracker.MobileAppTracker") != null) {
                if (mobileAppTracker != null) {
                    mobileAppTracker.trackInstall(context);
                }
            }
        } catch (ClassNotFoundException e) {
        }
    }

    /**
     * A null amount throws NullPointerException on unboxing. For example, 1.99 with "USD" is sent
     * as a "purchase" action with value 1.99.
     */
    public static final void trackPurchase(Double circulationAmount, String currencyCode) {
        try {
            if (Class.forName("com.mobileapptracker.MobileAppTracker") != null) {
                if (mobileAppTracker == null) {
                    return;
                }

                mobileAppTracker.trackAction("purchase", circulationAmount.doubleValue(), currencyCode);
            }
        } catch (ClassNotFoundException e) {
        }
    }

    public static final void trackRegist() {
        try {
            if (Class.forName("com.mobileapptracker.MobileAppTracker") != null) {
                if (mobileAppTracker != null) {
                    mobileAppTracker.trackAction("registration");
                }
            }
        } catch (ClassNotFoundException e) {
        }
    }
}
