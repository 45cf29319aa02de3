/*
 * Shows the custom_dialog layout, with an image preview, a save-path label and a check-capture
 * label that is wired to this dialog's onClick.
 */
package com.dallalix.platform2mcPad.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallalix.platform2mcPad.R;

public class CustomDialog extends Dialog implements View.OnClickListener{

	private Context mContext;
	private ImageView capturePreview;
	private TextView  savePath;
	private TextView  checkCapture;
	
	
	public CustomDialog(Context context) {
		super(context);
		mContext = context;
	}
	
	/**
	 * The theme argument is a style resource passed to Dialog, used in place of the default dialog
	 * style.
	 */
	public CustomDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.custom_dialog);
		
		// These lookups only work after setContentView, which is why they come last in onCreate.
		capturePreview = (ImageView) findViewById(R.id.capture_preview);
		savePath       = (TextView) findViewById(R.id.save_path);
		checkCapture   = (TextView) findViewById(R.id.check_capture);
		checkCapture.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		
	}

	

}
