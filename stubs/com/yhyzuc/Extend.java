// Stand-in for the channel SDK (sign-in, pay, privacy and splash service), which no registry serves.
package com.yhyzuc;

public class Extend {
    /** The channel number this stand-in reports. */
    public static final int CHANNEL_TYPE = 0;
    private static final Extend instance = new Extend();

    public static Extend getInstance() {
        return instance;
    }

    public int getChannelType() {
        return CHANNEL_TYPE;
    }
}
