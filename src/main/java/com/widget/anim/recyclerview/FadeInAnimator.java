package com.widget.anim.recyclerview;

import android.support.v7.widget.DefaultItemAnimator;

/**
 * Item animator that fades added items in and removed items out, as the default animator of the
 * recycler view does, for the electricity bars.
 */
public class FadeInAnimator extends DefaultItemAnimator {
}
