/*
 * Keeps the latest manager passed to onLayoutChanged, so subclasses that call super first can read
 * it.
 */
package com.jalrilio.library.view.picker

abstract class LayoutChangerImpl : ChangerLinearLayoutManager.LayoutChanger {
    protected lateinit var layoutManager: ChangerLinearLayoutManager

    override fun onLayoutChanged(layoutManager: ChangerLinearLayoutManager) {
        this.layoutManager = layoutManager
    }
}
