// Stand-in for Crashlytics (see README): a kit that Fabric.with takes; no report is sent.
package com.crashlytics.android

class Crashlytics
