/*
 * Plays an intro video and then hands off to AppActivity, either when playback completes or when
 * the user lifts a finger on the video. The static finishedLoading flag is shared by every
 * instance and records that the hand-off happened, so resuming this activity later closes it at
 * once.
 */
package com.lordebex.gangstyle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.VideoView;

import org.cocos2dx.cpp.AppActivity;

public class IntroActivity extends Activity {
	static boolean finishedLoading = false;
	   private VideoView myVideoView;
	   private int position = 0;
	   Context mContext;
	    @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.activity_intro);
	        mContext=this;
	        myVideoView = (VideoView) findViewById(R.id.videoPlayer);
	         
	        myVideoView.requestFocus();
	         
	        myVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
	         
	            // Seek to the saved position and play the video
	            public void onPrepared(MediaPlayer mp) {
	                // position starts at 0, so the first prepare plays from the start; a non-zero
	                // position would only seek and stay paused.
	                myVideoView.seekTo(position);
	                if (position == 0) {
	                    myVideoView.start();
	                } else {
	                    myVideoView.pause();
	                }
	            }
	        });
	         
	        myVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
	            @Override
	            //When video has finished playing
	            public void onCompletion(MediaPlayer mp) {
	                finishedLoading=true;
	                // getApplicationContext only builds the Intent; the launch and finish go
	                // through mContext, the activity itself, so the intro leaves the back stack.
	                Intent i = new Intent(getApplicationContext(), AppActivity.class);
	                ((Activity)mContext).startActivity(i);
	                ((Activity)mContext).finish();
	            }
	        });
	        
	        myVideoView.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
	                // Every touch event is consumed, but only ACTION_UP triggers the hand-off, so
	                // one tap cannot start AppActivity twice from its down and up events.
	                if (event.getAction() != MotionEvent.ACTION_UP) return true;
	                finishedLoading=true;
	                myVideoView.suspend();
	                Intent i = new Intent(getApplicationContext(), AppActivity.class);
	                ((Activity)mContext).startActivity(i);
	                ((Activity)mContext).finish();
	                return true;
				}
			});
	    }
	    
	    @Override
	    protected void onResume() {
	    	super.onResume();
	    	if (finishedLoading) finish();
	    }
	    
	    @Override
	    protected void onDestroy() {
	    	// Runs on every teardown path, including the completion path, where suspend was never
	    	// called.
	    	myVideoView.stopPlayback();
	    	super.onDestroy();
	    }
}
