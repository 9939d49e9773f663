/*
 * Menu entries are identified only by name: onClickMenu receives a name, which a host can match
 * against CustomMenuInfo.getMenuName.
 */
package com.privenex.sdk;

import android.content.Context;

import java.util.ArrayList;

/** Extra "more" menu entries supplied by the host. */
public interface IUserCustomMenu {
	class CustomMenuInfo {
		private final String mMenuName;

		public CustomMenuInfo(String menuName) {
			mMenuName = menuName;
		}

		public String getMenuName() {
			return mMenuName;
		}
	}

	ArrayList<CustomMenuInfo> getMenuList();

	void onClickMenu(Context context, String menuName);
}
