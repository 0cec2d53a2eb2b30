package com.google.android.gms.common.a;

import android.support.v4.util.SimpleArrayMap;

/**
 * The no-argument constructor passes 10 to SimpleArrayMap and sets b to 10; the other constructor sets b to
 * 1024.
 */
public final class d {

    public d() {
        a = 0xea60L;
        b = 10;
        c = new SimpleArrayMap<>(10);
    }

    public d(long l) {
        a = l;
        b = 1024;
        c = new SimpleArrayMap<>();
    }

    private final long a;
    private final int b;
    private final SimpleArrayMap<String, Long> c;
}
