/*
 * Shows a borderless, undimmed dialog at the bottom of the screen that holds a text field
 * prefilled with the given text, and raises the soft keyboard once the field's window gains focus.
 * Every way of finishing goes through dismissKeyboard, which trims the text and passes it to the
 * renderer's dismissKeyboardDialog: Done on the keyboard, Back, a click, or loss of window focus.
 * The dialog itself never calls dismiss.
 */
package com.nordanix.blammo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.InputType;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

public class KeyboardDialog extends Dialog implements android.view.View.OnClickListener {

	private  BlammoRenderer mBlammo = null;
	private Context mContext = null;
	private EditText mTxtInput = null;
	private TextView mTxtLabel = null;

	public KeyboardDialog(Context context, BlammoRenderer blammo, final String initialText) {
		super(context);
		mContext = context;
		mBlammo = blammo;

		getWindow().setGravity(Gravity.BOTTOM); 
		// requestFeature must be called before setContentView, so it has to come first.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		ColorDrawable emptyDrawable = new ColorDrawable(Color.TRANSPARENT);
		// With no dimming and a transparent background, only the field shows over the game.
		getWindow().setBackgroundDrawable(emptyDrawable);


		// Give it input and then display it
		setContentView(createKeyboardView(initialText));
	}
	
	private void dismissKeyboard()
	{
		// For example, "  abc " reaches the renderer as "abc".
		String text = mTxtInput.getText().toString().trim();
		mBlammo.dismissKeyboardDialog(text);
	}

	@Override
	public void onClick(View v) {
		dismissKeyboard();
	}
	
	@Override
	public void onBackPressed() {
		dismissKeyboard();
	}

	protected View createKeyboardView(final String initialText) 
	{

		mTxtInput = new EditText(mContext) {

			@Override
			public boolean onKeyPreIme(int keyCode, android.view.KeyEvent event) {
				
				// Submits the text but does not consume Back, so normal handling continues.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					dismissKeyboard();
				}
				
				// Consumes the search key so that it goes no further.
				if (keyCode == KeyEvent.KEYCODE_SEARCH ) {
					return true;
				}
				
				return super.onKeyPreIme(keyCode, event);
			}

			@Override
			public void onWindowFocusChanged (boolean hasWindowFocus)
			{
				super.onWindowFocusChanged(hasWindowFocus);
				
				if (hasWindowFocus) {
					InputMethodManager inputMethodMgr = (InputMethodManager)mContext.getSystemService (Activity.INPUT_METHOD_SERVICE);
					// The soft keyboard is requested only once the window has focus.
					inputMethodMgr.showSoftInput(this, 0);
				}
				else {
				    // Losing window focus also submits the current text.
				    dismissKeyboard();
				}
			}
		};

		mTxtInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
		mTxtInput.setText(initialText);
		
		mTxtInput.setInputType(InputType.TYPE_CLASS_TEXT);
		mTxtInput.setClickable(true);
		mTxtInput.setOnEditorActionListener(new android.widget.TextView.OnEditorActionListener() {

			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				
				if (actionId == EditorInfo.IME_ACTION_DONE)
				{
					dismissKeyboard();
				}
				// Returning false lets TextView's default action handling run as well.
				return false;
			}
		});
		
		mTxtInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus)
				    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);	
				}
		});

		return mTxtInput;
	}
}
