/*
 * LinearLayout that can stop its children from receiving touches; by default touches reach the
 * children normally.
 */
package app.toollist2;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class TouchBlockingLayout extends LinearLayout {   
    private boolean childClickable = true;   
   
    public TouchBlockingLayout(Context context) {   
        super(context);   
    }   
    
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {   
        // Returning true after setChildClickable(false) intercepts each gesture here, so the
        // children get no touch events and this layout handles them instead.
        return !childClickable ;   
    }   
   
    public void setChildClickable(boolean clickable) {   
        this.childClickable = clickable ;   
    }   
    
}
