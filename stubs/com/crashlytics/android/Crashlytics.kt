// Stand-in for the Crashlytics crash-reporting kit (not served): it reports nothing.
package com.crashlytics.android

class Crashlytics
