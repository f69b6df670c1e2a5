/*
 * Abstract base for animations that keeps a listener list and can copy itself. clone delegates to
 * copy, which clones the object and gives the copy its own list holding the same listener objects,
 * so adding a listener to one instance does not affect the other.
 */
package com.app.util;

import java.util.ArrayList;

public abstract class Animator implements Cloneable {
    ArrayList listeners = null;

    @Override
    public Object clone() {
        return this.copy();
    }

    public void onStart() {
    }

    public void onEnd() {
    }

    public final void addListener(com.nineoldandroids.animation.Animator.AnimatorListener listener) {
        // The list stays null until the first listener is added, which is why copy checks for null
        // before copying it.
        if (this.listeners == null) {
            this.listeners = new ArrayList();
        }

        this.listeners.add(listener);
    }

    public Animator copy() {
        try {
            Animator copy = (Animator) super.clone();
            if (this.listeners != null) {
                ArrayList oldListeners = this.listeners;
                copy.listeners = new ArrayList();

                for (int i = 0, size = oldListeners.size(); i < size; ++i) {
                    copy.listeners.add(oldListeners.get(i));
                }
            }

            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError();
        }
    }
}
