package com.jalrilio.library.arch;

import android.content.Context;

/**
 * The view side of the MVP contract: it hands out its presenter and the Context it runs in.
 */
public interface AndroidMVPView {

    AndroidMVPPresenter getPresenter();

    Context getMvpContext();
}
