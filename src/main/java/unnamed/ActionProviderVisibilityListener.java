/*
 * Forwards action-provider visibility changes to a menu: when a holder has been attached, its
 * item's menu is marked dirty and refreshed. The wrapper given to the constructor is not kept.
 */
package unnamed;

import android.view.ActionProvider;

public final class ActionProviderVisibilityListener implements ActionProvider.VisibilityListener {
	public final ActionProvider actionProvider;
	public TypefaceHolder presenterHolder;

	public ActionProviderVisibilityListener(ItemWrapper wrapper, ActionProvider actionProvider) {
		this.actionProvider = actionProvider;
	}

	@Override
	public final void onActionProviderVisibilityChanged(boolean isVisible) {
		TypefaceHolder holder = presenterHolder;
		if (holder != null) {
			MenuEntry item = (MenuEntry) holder.item;
			PresenterState menuPresenter = item.menu;
			menuPresenter.dirty = true;
			menuPresenter.refresh(true);
		}
	}
}
