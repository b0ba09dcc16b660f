/*
 * A non-cancelable, dimmed progress dialog with an optional message that can dismiss itself after
 * a timeout. startDialogCollector posts the dismiss task to the handler and replaces any earlier
 * pending post, while hide removes that post before it dismisses.
 */
package com.zalriro.ui.widgets;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.WindowManager;
import android.widget.TextView;

import com.zalriro.R;

import java.util.TimerTask;

/**
 * Custom progress dialog
 */
public class CustomProgressDialog extends Dialog {

	/**
	 * 20000 ms is 20 seconds; the long variant is 120000 ms, or 2 minutes.
	 */
	private static final long DIALOG_TIMEOUT = 20000l;
	private static final long DIALOG_LONG_TIMEOUT = 120000l;
	
	private TimerTask task;

	private TextView text;
	private Handler mHandler = new Handler();

	public CustomProgressDialog(Context context, String message) {
		super(context, R.style.NewDialog);
		setContentView(R.layout.progress_dialog);
		setCancelable(false);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.dimAmount = 0.6f;
		getWindow().setAttributes(lp);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		text = (TextView) findViewById(R.id.ProgressText);
		if (message != null) {
			text.setText(message);
		}
		// TimerTask implements Runnable, so the Handler can post it directly, with no Timer
		// involved.
		task = new TimerTask() {
            @Override
            public void run() {
                dismiss();
            }
        };
	}

	public CustomProgressDialog(Context context) {
		this(context, null);
	}

	@Override
	public void hide() {
		// Removing the pending post first keeps the timeout from firing after hide.
		mHandler.removeCallbacks(task);
		if(task != null){
			task.cancel();
		}
		task = null;
		dismiss();
	}

	public void setMessage(String message) {
		if (text != null) {
			text.setText(message);
		}
	}

	/**
	 * Returns the current progress bar message
	 * @return
	 */
	public String getMessage(){
		return text.getText().toString();
	}
	
	public void startDialogCollector(String dialogTag, boolean isLongRunning) {
		mHandler.removeCallbacks(task);
		mHandler.postDelayed(task, isLongRunning?DIALOG_LONG_TIMEOUT:DIALOG_TIMEOUT);
	}
}
