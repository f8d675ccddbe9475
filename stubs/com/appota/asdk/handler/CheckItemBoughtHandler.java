/* Stand-in for an Appota handler type the app only passes on. */
package com.appota.asdk.handler;

public interface CheckItemBoughtHandler {
}
