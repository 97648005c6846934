/*
 * Holds the observer list that subclasses notify. Registering an observer twice has no effect, and
 * removing an unknown observer does nothing. Adding, removing and clearing all lock on the list
 * itself.
 */
package com.jalrilio.library.util

abstract class Observable<T> {
    protected val mObservers = ArrayList<T>()

    open fun registerObserver(observer: T) {
        // Throws IllegalArgumentException when a Java caller or a nullable T passes null.
        requireNotNull(observer) { "The observer is null." }
        synchronized(mObservers) {
            if (!mObservers.contains(observer)) {
                mObservers.add(observer)
            }
        }
    }

    open fun unregisterObserver(observer: T) {
        requireNotNull(observer) { "The observer is null." }
        synchronized(mObservers) {
            val index = mObservers.indexOf(observer)
            if (index != -1) {
                mObservers.removeAt(index)
            }
        }
    }

    protected fun unregisterAll() {
        synchronized(mObservers) { mObservers.clear() }
    }

    protected fun forEachObservers(action: (T) -> Unit) {
        CollectionUtils.forEach(mObservers) {
            action(it)
        }
    }
}
