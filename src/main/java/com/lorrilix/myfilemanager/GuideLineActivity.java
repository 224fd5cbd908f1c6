/*
 * A two-page guide screen. step goes from 1 to 2 and picks the image and button state. The back
 * key is ignored, so this class finishes only when Next is pressed on page 2, which returns
 * RESULT_OK.
 */
package com.lorrilix.myfilemanager;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

public class GuideLineActivity extends Activity {

	private ImageView guideImage;
	
	private Button lastButton;
	private Button nextButton;
	
	/**
	 * Always 1 or 2 when updateGuide runs; onNext finishes at 3 before any redraw.
	 */
	private int step = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide_line);
		
		lastButton = findViewById(R.id.btnLast);
		nextButton = findViewById(R.id.btnNext);
		guideImage = findViewById(R.id.imageView);
		
		updateGuide();
	}

	/**
	 * Empty on purpose, so the back key never closes this screen.
	 */
	@Override
	public void onBackPressed() {
		//do not finish activity by back key
	}

	public void onLast(View view) {
		step--;
		// At page 1, step drops to 0 and is clamped back to 1, so the same page is redrawn. The
		// Last button is already disabled there.
		if (step <= 1)
			step = 1;
		updateGuide();
	}

	public void onNext(View view) {
		step++;
		// For example, Next on page 2 makes step 3, which ends the guide without calling
		// updateGuide.
		if (step > 2) {
			setResult(RESULT_OK);
			finish();
		} else
			updateGuide();
	}
	
	private void updateGuide() {
		// No other case is needed, since onLast clamps step at 1 and onNext stops at 3.
		switch (step) {
		case 1:
			lastButton.setEnabled(false);
			nextButton.setEnabled(true);
			
			nextButton.setText(R.string.str_next);
			guideImage.setBackgroundResource(R.drawable.guide_1);
			break;
		case 2:
			lastButton.setEnabled(true);
			nextButton.setEnabled(true);
			
			nextButton.setText(R.string.str_finish);
			guideImage.setBackgroundResource(R.drawable.guide_2);
			break;
		}
	}
}
