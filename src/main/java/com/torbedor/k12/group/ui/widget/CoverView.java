/*
 * A View subclass that offers a cover and image API; each of its three constructors passes its
 * arguments straight to the matching View constructor and does no setup of its own.
 */
package com.torbedor.k12.group.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

/** 封面外露类 */
public class CoverView extends View {
    public CoverView(Context context){
        super(context);
    }
    public CoverView(Context context , @Nullable AttributeSet attrs){
        super(context , attrs);
    }
    public CoverView(Context context , @Nullable AttributeSet attrs, int defStyle){
        super(context , attrs , defStyle);
    }

    public void setCoverDefault(){

    }

    public void resetCover(){

    }

    public int getWH(){
        return 0;
    }

    public Bitmap getBitmap(){
        return null;
    }
    public void setImageDefault(BitmapDrawable bd){

    }

    public void setImageDefault(Bitmap b){

    }

    /**
     * The one-argument overload calls the two-argument form with keepRatio false, so callers who
     * don't choose get the variant that does not keep the ratio.
     */
    public void setImageBitmap(Bitmap mCoverBitmap){
        setImageBitmap(mCoverBitmap , false);
    }

    public void setImageBitmap(Bitmap mCoverBitmap, boolean keepRatio) {

    }
}
