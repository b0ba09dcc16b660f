package com.zalriro.ui.widgets;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalriro.R;

/**
 * Custom edit text
 */
public class ClearableEdittextNew extends FrameLayout implements 
	TextWatcher, View.OnFocusChangeListener{
	
	/**
	 * The public fields are assigned in init, so they are usable only after construction.
	 */
	public EditText editText;
	
	public ImageButton clearEdtBtn;
	
	public ImageButton scanButton;
	
	private TextWatcher textWatcher;
	
	/**
	 * Mirrors whether the clear icon is shown; it gates the clear button's click.
	 */
	public boolean visible;
	
	public ClearableEdittextNew(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}


	public ClearableEdittextNew(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}


	/**
	 * Use this constructor if you're going to create the ClearableEditText
	 * programmatically
	 * @param context
	 */
	public ClearableEdittextNew(Context context) {
		super(context);
		init(context);
	}
	
	
	
	/**
	 * Initializes all the inner layout and needed variables
	 * @param context
	 */
	private final void init(Context context) {
		
		//Inflate inner layout
	    View v = LayoutInflater.from(context).inflate(
                R.layout.clearable_edittext, null);	    
	    
	    //Add the inflated layout as the FrameLayout child layout
	    addView(v, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
	    
	    //Store text input / clear text widgets
	    editText = (EditText)v.findViewById(R.id.Edittext);
	    clearEdtBtn = (ImageButton)v.findViewById(R.id.ClearText);
	    
	    //Monitor click events on clear text button
	    clearEdtBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no icon shown the button is still clickable, so the click is ignored.
				if (visible) {
					editText.setText("");
				}
			}
		});
	    
	    //Monitor text input
	    editText.addTextChangedListener(this);
	    // The fixed height is 50 dp converted to pixels. For example, density 2.0 gives 100 px.
	    // AbsListView params suit use as a list row.
	    AbsListView.LayoutParams params = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT,
	    		(int)(50 * getResources().getDisplayMetrics().density));
	    setLayoutParams(params);
	    
	}
	
	
	/**
	 * Returns the displayed string
	 * @return
	 */
	public String getText() {
		// Returns null only if init has not set editText.
		return  editText != null ? editText.getText().toString() : null;
	}

	
	public void hideScanner() {
        // The layout has no scan button, so scanButton stays null unless a caller assigns it.
        if (scanButton != null) {
            scanButton.setVisibility(View.GONE);
        }
        // Moves the clear button to the right edge with a 5 dp right margin. For example, density
        // 1.5 gives (int) 7.5 = 7 px.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) clearEdtBtn.getLayoutParams();
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        float d = getResources().getDisplayMetrics().density;
        int margin = (int) (5 * d);
        lp.setMargins(0, 0, margin, 0);
	}
	
	
	/**
	 * Sets the textwatcher that receives the EditText's text change events
	 * @param watcher
	 */
	public void addTextChangedListener(TextWatcher watcher) {
		// Holds a single watcher; a later call replaces the earlier one. This widget stays
		// registered on the EditText itself and forwards the events.
		textWatcher = watcher;
	}


	@Override
	public void afterTextChanged(Editable s) {
		if(textWatcher != null) {
			textWatcher.afterTextChanged(s);
		}
	}


	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		if(textWatcher != null) {
			textWatcher.beforeTextChanged(s, start, count, after);
		}
	}


	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// The icon is updated before the outer watcher runs, so the watcher already sees the new
		// visibility.
		setClearIconVisible(isNotEmpty(s));
		if(textWatcher != null) {
			textWatcher.onTextChanged(s, start, before, count);
		}
	}


	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			setClearIconVisible(isNotEmpty(editText.getText().toString()));
		} else {
			setClearIconVisible(false);
		}
	}
	
	
	/**
	 * Sets the clear text button as visible or not
	 * @param visible
	 */
	private void setClearIconVisible(boolean visible) {
		this.visible = visible;
		// Resource 0 clears the image, which hides the icon while keeping the button in the
		// layout.
		clearEdtBtn.setImageResource(visible ? android.R.drawable.presence_offline : 0);
	}
	
	
	private boolean isNotEmpty(CharSequence text) {
		return text != null && text.length() > 0;
	}


	public void setOnEditorActionListener(
			TextView.OnEditorActionListener onSearchListener) {
		editText.setOnEditorActionListener(onSearchListener);
		
	}

}
