package com.google.android.gms.common.a;

import android.support.a.e.h;

/**
 * The no-argument constructor passes 10 to h and sets b to 10; the other constructor sets b to
 * 1024.
 */
public final class d {

    public d() {
        a = 0xea60L;
        b = 10;
        c = new h<>(10);
    }

    public d(long l) {
        a = l;
        b = 1024;
        c = new h<>();
    }

    private final long a;
    private final int b;
    private final h<String, Long> c;
}
