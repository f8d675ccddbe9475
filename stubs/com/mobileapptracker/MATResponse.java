/* Stand-in for the MobileAppTracking response callback type. */
package com.mobileapptracker;

public interface MATResponse {
}
