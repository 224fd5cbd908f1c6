/*
 * A four-page walkthrough. step goes from 1 to 4 and picks an image from stepImages. Back is
 * ignored; Next on page 4 returns RESULT_OK and finishes.
 */
package com.lorrilix.myfilemanager;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

public class SDCardSettingActivity extends Activity {

	private ImageView guideImage;
	
	private Button lastButton;
	private Button nextButton;
	
	private int step = 1;

	/**
	 * Indexed by step - 1, so steps 1 to 4 map to entries 0 to 3.
	 */
	private static final int[] stepImages = { R.drawable.sdcard_step_1, R.drawable.sdcard_step_2,
			R.drawable.sdcard_step_3, R.drawable.sdcard_step_4 };
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sdcard_setting);
		
		lastButton = findViewById(R.id.btnLast);
		nextButton = findViewById(R.id.btnNext);
		guideImage = findViewById(R.id.imageView);
		
		updateStep();
	}

	@Override
	public void onBackPressed() {
		//do not finish activity by back key
	}

	public void onLast(View view) {
		step--;
		if (step <= 1)
			step = 1;
		updateStep();
	}

	public void onNext(View view) {
		step++;
		// Next on page 4 makes step 5, which finishes before updateStep, so stepImages is never
		// read at index 4.
		if (step > 4) {
			setResult(RESULT_OK);
			finish();
		} else
			updateStep();
	}
	
	private void updateStep() {
		// Last is disabled only on page 1, and Next is never disabled.
		lastButton.setEnabled(step > 1);
		nextButton.setText(step == 4 ? R.string.str_finish : R.string.str_next);
		guideImage.setBackgroundResource(stepImages[step - 1]);
	}
}
