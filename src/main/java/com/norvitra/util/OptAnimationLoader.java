/*
 * Passes straight through to AnimationUtils.loadAnimation, which throws
 * Resources.NotFoundException for a missing id.
 */
package com.norvitra.util;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

/**
 * 从 res/anim 加载对话框动画（SelectSharedDialog、VersionDialog 共用）
 */
public class OptAnimationLoader {

    public static Animation loadAnimation(Context context, int id) {
        return AnimationUtils.loadAnimation(context, id);
    }
}
