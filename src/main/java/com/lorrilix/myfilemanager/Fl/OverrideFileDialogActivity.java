package com.lorrilix.myfilemanager.Fl;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.lorrilix.myfilemanager.R;

/**
 * Asks whether the existing files are replaced: OK returns RESULT_OK; Cancel and Back return RESULT_CANCELED.
 */
public class OverrideFileDialogActivity extends Activity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_override_file_dialog);
    }

    public void onOk(View v)
    {
        setResult(RESULT_OK);
        finish();
    }

    public void onCancel(View v)
    {
        setResult(RESULT_CANCELED);
        finish();
    }
}
