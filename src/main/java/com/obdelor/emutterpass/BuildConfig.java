package com.obdelor.emutterpass;

public final class BuildConfig {
}
