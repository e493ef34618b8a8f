// Stand-in for the channel SDK (sign-in, pay, privacy and splash service), which no registry serves.
package com.yhyzuc;

import android.app.Application;

/** The SDK's application base; this stand-in has nothing to set up. */
public class GameApplication extends Application {
}
