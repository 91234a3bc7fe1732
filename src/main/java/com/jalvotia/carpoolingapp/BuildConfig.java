package com.jalvotia.carpoolingapp;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}
