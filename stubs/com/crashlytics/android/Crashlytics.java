// Stand-in for the Crashlytics crash-reporting kit, which this project cannot reach: Fabric.with
// logs that it started.
package com.crashlytics.android;

/**
 * Empty; the real Crashlytics class has static calls such as logException.
 */
public class Crashlytics {
}
