package com.calveria.app.general;

import android.content.Context;

/**
 * Image loading helper of the screens; images are loaded with Glide, so it holds only its context.
 */
public class ImageLoader {

    private Context mContext;

    public ImageLoader(Context context) {
        this.mContext = context;
    }
}
