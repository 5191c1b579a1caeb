/*
 * Captures a handwritten signature on screen. Each touch event extends one shared Path and calls
 * invalidate, so onDraw repaints a centered caption built from Util.getMDN(ctx) and the
 * comma-separated hawbno, then strokes the whole path on top.
 */
package com.fenrivo.master2025;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.fenrivo.master2025.utils.Util;

/**
 * 사인을 받는 클래스
 */
class Paper extends View
{
    public Paper(Context context, AttributeSet attrs) 
    {
        super(context, attrs);
        this.uid   = "";
        this.hawbno = "";
    }
    
    public Paper(Context context,String uid,String no) 
    {
        super(context);
        this.ctx = context;
        this.uid   = uid ;
        this.hawbno = no  ;
    }

    public static Object list;
    
    Paint   paint = new Paint ();
    Path    path  = new Path  ();

    Context ctx   ;
    String  uid    = "";
    String  hawbno = "";
    
    /**
     * Static, so the last touch point is shared by every Paper instance rather than kept per view.
     */
    static  float y, x;
    static  int   color = Color.BLACK;
    
    // 사인 label draw
    protected void onDraw(Canvas canvas) 
    {
        super.onDraw(canvas);
        
        TextPaint textPaint = new TextPaint()                   ;
        textPaint.setTextSize(60)                               ;
        textPaint.setAntiAlias(true)                            ;
        textPaint.setUnderlineText(false)                       ;
        
        // Example: "A1,B2,C3" splits into three entries, so the caption gains a
        // simultaneous-signature count of 3; a value with no comma gives one entry and no suffix.
        String[] split = hawbno.split(",");
        int      count = split.length;
        
        String tag = (Util.getMDN(ctx) + "  /  " + hawbno);
        
        if( count > 1 ) 
        {
            tag = (tag + " (총 " + count + "건 동시 서명)");
        }
        
        // Wraps at the canvas width, so a long caption breaks onto extra lines instead of running
        // off screen.
        StaticLayout staticLayout = 
        new StaticLayout (
            tag                           , 
            textPaint                     , 
            canvas.getWidth ()            ,
            Layout.Alignment.ALIGN_CENTER ,  
            1.0f                          , 
            1.0f                          ,
            false
        );
        
        // Save and restore confine the offset to the caption, so the signature path is drawn in
        // plain touch coordinates.
        canvas.save()    ;
        canvas.translate (
            20.0f, 
            70.00f
        )                ;
        
        staticLayout.draw( canvas );
        canvas.restore  ()          ;

        paint.setStrokeWidth(10)                    ;
        paint.setAntiAlias(true)                    ;
        paint.setColor(Color.BLACK)                 ;
        paint.setStyle(Paint.Style.STROKE)          ;
        canvas.drawPath(path, paint)                ;
    }

    public boolean onTouchEvent(MotionEvent event)
    {
        x = event.getX();
        y = event.getY();
        
        switch (event.getAction()) 
        {
            case MotionEvent.ACTION_DOWN: 
                // Starts a new stroke at the finger so separate strokes are not joined by a line.
                path.moveTo(x, y);
                break;
            
            case MotionEvent.ACTION_MOVE: 
                x = event.getX();
                y = event.getY();
                path.lineTo(x, y);
                break;
        }
        
        invalidate();
        // Returning true keeps the MOVE events of this gesture coming to this view.
        return true;
    }
}
