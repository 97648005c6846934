package com.jalrilio.library.arch;

import android.content.Context;

/**
 * The model side of the MVP contract: it only hands out the Context its data comes from.
 */
public interface AndroidMVPModel {

    Context getMvpContext();
}
