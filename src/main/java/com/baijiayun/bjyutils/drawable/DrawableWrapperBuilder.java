package com.baijiayun.bjyutils.drawable;

import android.graphics.drawable.Drawable;

/**
 * Base of the builders that wrap one drawable in another; T is the builder itself, so the setter
 * chains.
 */
public abstract class DrawableWrapperBuilder<T extends DrawableWrapperBuilder<T>> {
    private Drawable drawable;

    @SuppressWarnings("unchecked")
    public T drawable(Drawable drawable) {
        this.drawable = drawable;
        // The cast holds as long as every subclass passes itself as T.
        return (T) this;
    }

    protected Drawable getDrawable() {
        // Null until drawable() is called; build() implementations must allow for that.
        return drawable;
    }

    public abstract Drawable build();
}
