package com.raltedor.handydash;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
