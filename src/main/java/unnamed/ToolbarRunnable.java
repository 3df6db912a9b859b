package unnamed;

import androidx.appcompat.widget.Toolbar;

public final class ToolbarRunnable implements Runnable {
	public final Toolbar toolbar;
	public final int kind;

	public ToolbarRunnable(Toolbar toolbar, int kind) {
		this.kind = kind;
		this.toolbar = toolbar;
	}

	@Override
	public final void run() {
		// Kind 0 collapses the expanded item if there is one; every other kind calls m on the
		// toolbar.
		switch (kind) {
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
