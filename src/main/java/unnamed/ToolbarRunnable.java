package unnamed;

import androidx.appcompat.widget.Toolbar;

public final class ToolbarRunnable implements Runnable {
	public final Toolbar toolbar;
	public final int i;

	public ToolbarRunnable(Toolbar toolbar, int i) {
		this.i = i;
		this.toolbar = toolbar;
	}

	@Override
	public final void run() {
		int i2 = this.i;
		Toolbar toolbar = this.toolbar;
		// Index 0 collapses the expanded item if there is one; every other index calls m on the
		// toolbar.
		switch (i2) {
			case 0: {
				// Collapse the currently expanded menu item, if any
				ExpandedItemPresenter presenter = toolbar.M;
				MenuEntry item = null;
				if (presenter != null) {
					item = presenter.expandedItem;
				}
				if (item != null) {
					item.collapseActionView();
				}
				break;
			}
			default:
				toolbar.m();
				break;
		}

	}
}
