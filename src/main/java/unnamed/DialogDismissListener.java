/*
 * On dismissal, passes the fragment's own current dialog, not the dialog that fired, to the
 * fragment's onDismiss; nothing happens when the fragment holds no dialog.
 */
package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;

public final class DialogDismissListener implements DialogInterface.OnDismissListener {
	public final DialogHostFragment fragment;

	public DialogDismissListener(DialogHostFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
		DialogHostFragment fragment = this.fragment;
		Dialog fragmentDialog = fragment.dialog;
		if (fragmentDialog != null) {
			fragment.onDismiss(fragmentDialog);
		}
	}
}
