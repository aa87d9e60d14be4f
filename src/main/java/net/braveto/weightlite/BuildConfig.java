package net.braveto.weightlite;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
