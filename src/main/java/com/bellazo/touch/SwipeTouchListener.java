/*
 * Tells taps apart from horizontal swipes on a view and calls the empty onTap and onSwipe hooks,
 * which subclasses override.
 */
package com.bellazo.touch;

import android.view.MotionEvent;
import android.view.View;

public class SwipeTouchListener implements View.OnTouchListener {
    float downX;
    float downY;
    float horizontalDistance;
    float verticalDistance;
    boolean tracking = false;
    private MotionEvent lastEvent;

    public MotionEvent getLastEvent(){
        return lastEvent;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        float currentX = motionEvent.getX();
        float currentY = motionEvent.getY();

        lastEvent = motionEvent;

        switch(motionEvent.getAction()){
            case MotionEvent.ACTION_DOWN:{
                tracking = true;
                downX = currentX;
                downY = currentY;
                horizontalDistance = 0;
                verticalDistance = 0;
                break;
            }
            case MotionEvent.ACTION_MOVE:{
                if(tracking){
                    horizontalDistance = Math.abs(currentX - downX);
                    verticalDistance = Math.abs(currentY - downY);
                    // A swipe needs more than 10 pixels of sideways travel and a ratio above 4, so
                    // 40 by 8 qualifies and 40 by 12 does not. Zero vertical travel gives an
                    // infinite ratio, which also qualifies. Clearing tracking makes onSwipe fire
                    // only once per gesture.
                    if(horizontalDistance > 10 && (horizontalDistance/verticalDistance > 4)){
                        tracking = false;
                        onSwipe(view);
                    }
                }

                break;
            }
            case MotionEvent.ACTION_UP:{
                // The distance checked here is the one from the last move event, so a touch
                // released without moving counts as a tap.
                if(horizontalDistance < 10){
                    tracking = false;
                    onTap(view);
                }
                break;
            }
        }


        // Returning true consumes ACTION_DOWN, which keeps the later move and up events coming to
        // this listener.
        return true;
    }

    public void onTap(View view){

    }
    public void onSwipe(View view){

    }
}
