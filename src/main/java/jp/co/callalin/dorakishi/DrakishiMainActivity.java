/*
 * Hosts the Unity player and adds a native single-line text input dialog that Unity opens through
 * open. The dialog is built once on first use and reused after that. The isSent flag is shared by
 * the Done handler and the dismiss listener, so each opening reports one result to the
 * DNInputReceiver object when it closes: OnCommit with the text if Done was pressed, or OnCancel
 * on any other close (a touch on the game view, pause, back key). New intents, permission results
 * and activity results are passed on to the NPAccountForUnity singleton.
 */
package jp.co.callalin.dorakishi;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import kr.co.nexon.npaccount.NPAccountForUnity;

public class DrakishiMainActivity extends UnityPlayerActivity
{
	private InputMethodManager _manager;
	private EditText _et;
	private Dialog _dialog;

    /**
     * True once the current opening has sent its result; open resets it and hide reads it.
     */
    private boolean isSent;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
    {
		super.onCreate(savedInstanceState);
		_manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		
		isSent = false;
		 // A touch anywhere on the game view closes an open dialog, which goes through hide and
		 // sends OnCancel. Returning false lets the touch still reach the player.
		 mUnityPlayer.setOnTouchListener(
			        new View.OnTouchListener()
			        {
			            @Override
			            public boolean onTouch(View view, MotionEvent motionEvent)
			            {
			            	if(_dialog != null && _dialog.isShowing())
			            		_dialog.dismiss();
			                return false;
			            }
			        });
	}


    /**
     * Leaving this empty stops the back button from finishing the activity; onKeyDown still uses
     * back to close the dialog.
     */
    @Override
    public void onBackPressed() {
        // Back press is ignored.
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        NPAccountForUnity.getInstance(this).onNewIntent(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        NPAccountForUnity.getInstance(this).onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult( int requestCode, int resultCode, Intent data ) {
        super.onActivityResult(requestCode, resultCode, data);
        NPAccountForUnity.getInstance(this).onActivityResult(this, requestCode, resultCode, data);
    }

    /**
     * API 21 and above use the theme-aware Context.getDrawable; older versions fall back to
     * Resources.getDrawable.
     */
    public Drawable getDrawableResource(int resourceId) {
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
    		return getDrawable(resourceId);
    	} else {
    		return getResources().getDrawable(resourceId);
    	}
    }

	@Override
	protected void onPause() {
		super.onPause();
   	    // Closing on pause goes through hide, so Unity gets OnCancel if nothing was sent yet.
   	    if(_dialog != null && _dialog.isShowing())
   	    	_dialog.dismiss();
	}

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
	{
	    if(keyCode == KeyEvent.KEYCODE_BACK)
	    {
	        if(_dialog != null && _dialog.isShowing())
			{
				_dialog.dismiss();
			}
	    }
	    return super.onKeyDown(keyCode, event);
	}

	/**
	 * Safe to call from the Unity thread because all view work is posted with runOnUiThread. The
	 * text becomes the field's content with the cursor at its end; for example, "abc" puts the
	 * cursor at 3.
	 */
	public void open(final String text)
	{
		final Activity activity = this;
		runOnUiThread(new Runnable() 
		{
		    @Override
		    public void run() 
			{
				if(_dialog == null)
				{
					// Resources are found by name at run time, so the style, layout, id and
					// drawable must exist under exactly these names.
					int themeId = getResources().getIdentifier("DialogTheme", "style", getPackageName());
					_dialog = new Dialog(activity, themeId);

		    		// 自作のXMLファイル
		    		int layoutId = getResources().getIdentifier("dialog_layout", "layout", getPackageName());  
					_dialog.setContentView(layoutId);
					
					int editTextId = getResources().getIdentifier("editText", "id", getPackageName());
					_et = _dialog.findViewById(editTextId);
					_et.setSingleLine(true);
					_et.setScrollContainer(true);
					_et.setTextColor(Color.BLACK);
					
					int editTextBGId = getResources().getIdentifier("edittext_bg", "drawable", getPackageName());
					_et.setBackground(getDrawableResource(editTextBGId));
					
					// Shows a Done key and keeps the keyboard from switching to its fullscreen
					// editing view.
					_et.setImeOptions(EditorInfo.IME_FLAG_NO_FULLSCREEN|EditorInfo.IME_ACTION_DONE);
					
					_et.setOnEditorActionListener(new TextView.OnEditorActionListener()
					{
						@Override
						public boolean onEditorAction(TextView v, int actionId, KeyEvent event) 
						{
							switch(actionId)
							{
							// isSent is set before dismiss because the dismiss listener calls hide
							// at once, and hide would otherwise also send OnCancel.
							case EditorInfo.IME_ACTION_DONE:
								UnityPlayer.UnitySendMessage("DNInputReceiver", "OnCommit", _et.getText().toString());
								isSent = true;
								_dialog.dismiss();
								break;
							}
							
							// Returning true consumes every editor action, not only Done.
							return true;
						}
					});
					
					_dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
					_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
					
					_dialog.setOnShowListener(new DialogInterface.OnShowListener()
					{
						@Override
						public void onShow(DialogInterface dialogInterface)
						{
							// The keyboard is requested only after the dialog is shown, when the
							// field belongs to a visible window.
							_manager.showSoftInput(_et, InputMethodManager.SHOW_IMPLICIT);
						}
					});
					
					_dialog.setOnDismissListener(new DialogInterface.OnDismissListener()
					{
						@Override
						public void onDismiss(DialogInterface dialogInterface)
						{
				    		hide();
						}
					});
				}

		    	// Each opening starts unsent, so that its close sends OnCommit or OnCancel.
		    	isSent = false;
		    	_dialog.show();
		    	// The window attributes are set after show: full width, pinned to the bottom, with
		    	// no dimming.
		    	WindowManager.LayoutParams param = _dialog.getWindow().getAttributes(); 
	    		param.width = WindowManager.LayoutParams.MATCH_PARENT;  
	    		param.height = WindowManager.LayoutParams.WRAP_CONTENT;  
	    		param.gravity = Gravity.BOTTOM;  
	    		param.dimAmount = 0.0f;
	    		_dialog.getWindow().setAttributes(param);
		    		   
	    		_et.setText(text);  	
	    		_et.setSelection(text.length());
		    }
		});
	}

    /**
     * Runs on every dismissal. It sends OnCancel with the current text unless a result was already
     * sent, then hides the keyboard.
     */
    private void hide()
    {
    	Log.d("Unity", "Hide Called");
		if(!isSent)
		{
	    	Log.d("Unity", "Send CancelMessage");
	        UnityPlayer.UnitySendMessage("DNInputReceiver", "OnCancel", _et.getText().toString());
	        isSent = true;
		}
    	_manager.hideSoftInputFromWindow(_et.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
