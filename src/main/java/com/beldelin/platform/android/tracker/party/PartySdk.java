/*
 * Thin static wrappers over the PartyTrack Track API. Each method looks up the Track class by
 * name. If the class is absent, it logs a debug message and returns without doing anything;
 * otherwise it forwards its arguments unchanged. No state is kept here, so call order, such as
 * start before events, is left to the callers and to Track itself.
 */
package com.beldelin.platform.android.tracker.party;

import android.content.Context;

import com.beldelin.platform.android.BeldelinUtil;

import it.partytrack.sdk.Track;

public class PartySdk {
    /**
     * Tag used for every "not available" debug log.
     */
    private static String TAG = "com.beldelin.platform.android.tracker.party.PartySdk";

    /**
     * The int and String overloads differ only in the type of conversion ID they forward.
     */
    public static final void event(int conversionID) {
        Class<?> classe = null;
        try {
            classe = Class.forName("it.partytrack.sdk.Track");
        } catch (ClassNotFoundException e) {
            BeldelinUtil.logd(TAG, "it.partytrack.sdk.Track not available");
            return;
        }
        if (classe != null) {
            Track.event(conversionID);
        }

    }

    public static final void event(String conversionID) {
        Class<?> classe = null;
        try {
            classe = Class.forName("it.partytrack.sdk.Track");
        } catch (ClassNotFoundException e) {
            BeldelinUtil.logd(TAG, "it.partytrack.sdk.Track not available");
            return;
        }
        if (classe != null) {
            Track.event(conversionID);
        }

    }

    /**
     * amount is a float and quantity is a count, both passed through to Track.payment unchanged.
     */
    public static final void payment(String revenueID, float amount, String currency, int quantity) {
        Class<?> classe = null;
        try {
            classe = Class.forName("it.partytrack.sdk.Track");
        } catch (ClassNotFoundException e) {
            BeldelinUtil.logd(TAG, "it.partytrack.sdk.Track not available");
            return;
        }
        if (classe != null) {
            Track.payment(revenueID, amount, currency, quantity);
        }

    }

    /**
     * Changes Track's debug mode only when the class is present; otherwise only the log entry is
     * written.
     */
    public static final void setDebugMode(boolean mode) {
        Class<?> classe = null;
        try {
            classe = Class.forName("it.partytrack.sdk.Track");
        } catch (ClassNotFoundException e) {
            BeldelinUtil.logd(TAG, "it.partytrack.sdk.Track not available");
            return;
        }
        if (classe != null) {
            Track.setDebugMode(mode);
        }
    }

    /**
     * Forwards to Track.setOptionalparam, whose name is spelled with a lowercase "p".
     */
    public static final void setOptionalParam(String paramname, String paramvalue) {
        Class<?> classe = null;
        try {
            classe = Class.forName("it.partytrack.sdk.Track");
        } catch (ClassNotFoundException e) {
            BeldelinUtil.logd(TAG, "it.partytrack.sdk.Track not available");
            return;
        }
        if (classe != null) {
            Track.setOptionalparam(paramname, paramvalue);
        }
    }

    /**
     * Starts tracking with the given app ID and hash key; the missing-class case only logs and
     * returns.
     */
    public static final void start(Context context, int partyAppId, String hashKey) {
        Class<?> classe = null;
        try {
            classe = Class.forName("it.partytrack.sdk.Track");
        } catch (ClassNotFoundException e) {
            BeldelinUtil.logd(TAG, "it.partytrack.sdk.Track not available");
            return;
        }
        if (classe != null) {
            Track.start(context, partyAppId, hashKey);
        }
    }
}
