package com.zallavel.ggMax;

public final class R {
    private R() {}
}
