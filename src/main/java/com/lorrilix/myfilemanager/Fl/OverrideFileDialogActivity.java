/*
 * Confirmation screen shown before overwriting; it only supplies the overwrite layout to the
 * shared dialog.
 */
package com.lorrilix.myfilemanager.Fl;

import com.lorrilix.myfilemanager.R;

/**
 * Asks whether the existing files are replaced.
 */
public class OverrideFileDialogActivity extends ConfirmDialogActivity
{
    public OverrideFileDialogActivity()
    {
        super(R.layout.activity_override_file_dialog);
    }
}
