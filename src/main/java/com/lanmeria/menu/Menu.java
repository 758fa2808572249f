/*
 * Wires a MenuModel's titles and URLs into a MenuViewGroup. showMenu reads both lists from the
 * model, builds a click listener that maps the tapped row position to the URL at the same index,
 * and hands the titles and listener to the view. A tap notifies the optional observer with that
 * URL and then hides the menu.
 */
package com.lanmeria.menu;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import java.util.List;

public class Menu {

    public Menu(MenuModel model, MenuViewGroup view, Context context, MenuObserver observer) {
        this.model = model;
        this.menuViewGroup = view;
        this.context = context;
        this.observer = observer;
    }

    public void showMenu() {
        List<String> listItems = model.getListItems();
        String[] urls = model.getUrls();

        OnItemClickListener onItemClickListener = getOnItemClickListener(urls, observer);

        menuViewGroup.showMenuWithData(listItems, onItemClickListener);
    }

    public void hideMenu() {
        menuViewGroup.hideMenu();
    }

    private OnItemClickListener getOnItemClickListener(final String[] urls, final MenuObserver menuObserver) {
        OnItemClickListener onItemClickListener = new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                if (menuObserver != null) {
                    // Relies on titles and URLs sharing order and length: tapping position 2, the
                    // third listed title, sends urls[2].
                    menuObserver.onMenuItemPressed(urls[position]);
                }
                Menu.this.hideMenu();
            }
        };
        return onItemClickListener;
    }

    private final MenuModel model;
    private final MenuViewGroup menuViewGroup;
    private final Context context;
    private final MenuObserver observer;
}
