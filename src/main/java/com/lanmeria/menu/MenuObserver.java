/*
 * Callback that receives the URL of the menu item the user tapped.
 */
package com.lanmeria.menu;

public interface MenuObserver {

    public void onMenuItemPressed(String url);
}
