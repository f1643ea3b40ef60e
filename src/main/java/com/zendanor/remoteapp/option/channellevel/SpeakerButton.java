/*
 * A Button whose background switches between a large and a small drawable given as styleable
 * attributes; RoomParts picks one according to the channel's speaker type.
 */
package com.zendanor.remoteapp.option.channellevel;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.Button;

import com.zendanor.remoteapp.R;

/***
 * チャンネルレベルコントロールでの発音位置描画ボタンクラス
 */
public class SpeakerButton extends Button {

	private int mIdLarge = -1;
	private int mIdSmall = -1;

	public SpeakerButton(Context context, AttributeSet attribute) {
		super(context, attribute);
		parseAttributes(attribute);
		// Starts in the large form, so the speaker shows a background even before setChannelItem
		// runs.
		setLarge();
	}


   private  void parseAttributes(AttributeSet attribute) {
	   if(attribute==null){
		   return ;
	   }
		TypedArray ar= getContext().obtainStyledAttributes(attribute, R.styleable.SpeakerButton);
		// Index 0 holds the large drawable and index 1 the small one; -1 marks an attribute that
		// was left out.
		mIdLarge = ar.getResourceId(0, -1);
		mIdSmall = ar.getResourceId(1, -1);
		ar.recycle();
	}

   public void setLarge(){
	   // When the drawable is missing, the current background is left as it is.
	   if(mIdLarge != -1){
		   setBackgroundResource(mIdLarge);
	   }
   }

   public void setSmall(){
	   if(mIdSmall != -1 ){
		   setBackgroundResource(mIdSmall);
	   }
   }

}
