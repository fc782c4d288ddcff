/*
 * Passes edits made in the surface view's text field on to the GL surface view. As a TextWatcher
 * it takes a snapshot of the text before each change, then forwards only the length difference as
 * insertText or deleteBackward calls, and it does nothing while the input method is in fullscreen
 * mode. In that mode the editor action does the work instead: it deletes as many characters as the
 * text given to setOriginText holds, then inserts the field's whole text ending in a newline. On
 * the DONE action it may close the keyboard, and it gives focus back to the surface view.
 */
package com.pelverel.libapplicationkit;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

public class ApplicationTextInputWraper implements TextWatcher, TextView.OnEditorActionListener {
    //
    // Fields
    //
    private final ApplicationGLSurfaceView _applicationGLSurfaceView;
    /**
     * Its length sets how many deleteBackward calls a fullscreen editor action sends first; while
     * it is null none are sent.
     */
    private String _originText;
    private String _text;

    //
    // Constructors
    //
    public ApplicationTextInputWraper(ApplicationGLSurfaceView pApplicationGLSurfaceView) {
        this._applicationGLSurfaceView = pApplicationGLSurfaceView;
    }

    @Override
    public void beforeTextChanged(final CharSequence pCharSequence, final int start, final int count, final int after) {
        // This snapshot is the base for the diff in afterTextChanged, so the forwarded difference
        // is measured against the text just before this edit.
        this._text = pCharSequence.toString();
    }

    @Override
    public void onTextChanged(final CharSequence pCharSequence, final int start, final int before, final int count) {
    }

	private boolean isFullScreenEdit()
	{
		final TextView textField = _applicationGLSurfaceView.getApplicationEditText();
		final InputMethodManager imm = (InputMethodManager)textField.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		return imm.isFullscreenMode();
	}
	public void setOriginText(final String pOriginText)
	{
		_originText = pOriginText;
	}

	@Override
    public void afterTextChanged(final Editable s) {
    	// if it's full screen edit, don't process the event
    	if (!isFullScreenEdit()){
    		// Only the change is forwarded: added characters at the end are inserted, and each
    		// removed one becomes a deleteBackward.
    		int nModified = s.length() - this._text.length();
    		if (nModified > 0) {
    			_applicationGLSurfaceView.insertText(s.subSequence(this._text.length(), s.length()).toString());
    		}
    		// Example: "abcd" cut to "a" gives nModified -3, so three deleteBackward calls are
    		// sent; a replacement of the same length forwards nothing.
    		for (; nModified < 0; nModified++) {
    			_applicationGLSurfaceView.deleteBackward();
    		}
    		this._text = s.toString();
    	}
    }

    @Override
    public boolean onEditorAction(final TextView pTextView, final int pActionID, final KeyEvent pKeyEvent) {
        if(this._applicationGLSurfaceView.getApplicationEditText() == pTextView && isFullScreenEdit()){
        	// process the real text
        	if(_originText != null){
        		int nDeleteCount = _originText.length();
        		while(nDeleteCount > 0){
        			this._applicationGLSurfaceView.deleteBackward();
        			nDeleteCount--;
        		}
        	}
        	String szInsertText = pTextView.getText().toString();
        	if(szInsertText != null) {
        		// Empty text becomes a lone newline, and other text gets one appended unless it
        		// already ends in one, so "hi" is sent as "hi\n".
        		if(szInsertText.compareTo("") == 0) {
        			szInsertText = "\n";
        		} else if('\n' != szInsertText.charAt(szInsertText.length() - 1)) {
        			szInsertText += "\n";
        		}
        	}
        	this._applicationGLSurfaceView.insertText(szInsertText);
        }
        if(pActionID == EditorInfo.IME_ACTION_DONE) {
			if(!this._applicationGLSurfaceView.isSoftKeyboardUseText()) {
				ApplicationGLSurfaceView.closeIMEKeyboard();
			}
			this._applicationGLSurfaceView.requestFocus();
		} 
        // Returning false leaves the action unconsumed, so the platform's default handling still
        // runs.
        return false;
    }
}
