/*
 * Wraps a given Dialog in a DialogFragment so that its lifetime follows the fragment. Cancel
 * events reach an optional listener through onCancel. When no dialog was set, for example when the
 * framework re-creates the fragment with the no-argument constructor, it shows an empty
 * AlertDialog that cannot be cancelled.
 */
package certificates;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import common.Preconditions;

/**
 * ErrorDialogFragment 用于显示一个对话框
 */
public class ErrorDialogFragment extends DialogFragment {

    private Dialog dialog;

    private DialogInterface.OnCancelListener cancelListener;

    private Dialog defaultDialog;

    /**
     * Creates a new DialogFragment to display the given dialog.
     */
    public static ErrorDialogFragment newInstance(Dialog dialog,
                                                  DialogInterface.OnCancelListener cancelListener) {
        ErrorDialogFragment fragment = new ErrorDialogFragment();
        Dialog safeDialog = Preconditions.checkNotNull(dialog, "Cannot display null dialog");
        // Listeners already set on the dialog are cleared, so that cancel events go through this
        // fragment's onCancel.
        safeDialog.setOnCancelListener(null);
        safeDialog.setOnDismissListener(null);

        fragment.dialog = safeDialog;
        if (cancelListener != null) {
            fragment.cancelListener = cancelListener;
        }
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = this.dialog;
        // Set only through newInstance, so it is null after re-creation; defaultDialog is built
        // once and reused.
        if (dialog == null) {
            this.setCancelable(false);
            if (defaultDialog == null) {
                defaultDialog = new AlertDialog.Builder(Preconditions.checkNotNull(getActivity())).create();
            }
            dialog = defaultDialog;
        }
        return dialog;
    }

    @Override
    public void show(FragmentManager m, String tag) {
        super.show(m, tag);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // A fragment made without a listener ignores cancel events.
        if (cancelListener != null) {
            cancelListener.onCancel(dialog);
        }
    }

}
