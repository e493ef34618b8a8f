package com.ixralio.bzqy.common;

public final class R {
    private R() {
    }
}
