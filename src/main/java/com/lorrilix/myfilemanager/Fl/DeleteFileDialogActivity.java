/*
 * Confirmation screen shown before deleting; it only supplies the delete layout to the shared
 * dialog.
 */
package com.lorrilix.myfilemanager.Fl;

import com.lorrilix.myfilemanager.R;

/**
 * Asks whether the selected items are deleted.
 */
public class DeleteFileDialogActivity extends ConfirmDialogActivity
{
    public DeleteFileDialogActivity()
    {
        super(R.layout.activity_delete_file_dialog);
    }
}
