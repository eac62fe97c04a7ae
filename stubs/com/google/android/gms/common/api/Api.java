package com.google.android.gms.common.api;

/** Stand-in for Google Play services: one API a GoogleApiClient can be built with. */
public final class Api {
    private final String name;

    public Api(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
