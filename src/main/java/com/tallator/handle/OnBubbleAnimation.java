/*
 * Animation listener that starts the second bounce animation on the premium image when an
 * animation it is attached to ends. The first bounce animation is loaded alongside it in the
 * constructor.
 */
package com.tallator.handle;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.privenex.polarisoffice6.R;

public class OnBubbleAnimation implements Animation.AnimationListener {
    private Context context;
    private ImageView imgPremium;
    private Animation anim1;
    private Animation anim2;

    public OnBubbleAnimation(Context context, ImageView imgPremium) {
        this.context = context;
        this.imgPremium = imgPremium;
        // Both animations are loaded once here, and the same anim2 object is restarted on each
        // end.
        anim1 = AnimationUtils.loadAnimation(context, R.anim.bounce);
        anim2 = AnimationUtils.loadAnimation(context, R.anim.bounce_2);
    }


    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        imgPremium.startAnimation(anim2);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
