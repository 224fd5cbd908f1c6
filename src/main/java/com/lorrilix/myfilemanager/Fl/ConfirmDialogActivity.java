/*
 * Base for the yes/no file dialogs: subclasses supply a layout, and the buttons finish with a
 * result.
 */
package com.lorrilix.myfilemanager.Fl;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

/**
 * A dialog screen that asks before a file task: OK returns RESULT_OK; Cancel and Back return
 * RESULT_CANCELED.
 */
public abstract class ConfirmDialogActivity extends Activity
{
    private final int layoutId;

    /**
     * Subclasses pass their layout from the no-argument constructor that Android instantiates.
     */
    ConfirmDialogActivity(int layoutId)
    {
        this.layoutId = layoutId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(layoutId);
    }

    /**
     * Public and taking a View, as android:onClick handlers require.
     */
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
