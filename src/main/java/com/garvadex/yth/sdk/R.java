package com.garvadex.yth.sdk;

public final class R {

    private R() {
    }
}
