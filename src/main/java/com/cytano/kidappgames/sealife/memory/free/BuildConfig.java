package com.cytano.kidappgames.sealife.memory.free;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
