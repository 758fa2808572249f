/*
 * Fluent builder for Menu: each setter stores one collaborator and returns the builder so calls
 * chain, and build checks the required parts before constructing.
 */
package com.lanmeria.menu;

import android.content.Context;

public class MenuBuilder {

    public MenuBuilder() {
    }

    public MenuBuilder model(MenuModel model) {
        this.model = model;
        return this;
    }

    public MenuBuilder view(MenuViewGroup view) {
        this.view = view;
        return this;
    }

    public MenuBuilder context(Context context) {
        this.context = context;
        return this;
    }

    public MenuBuilder observer(MenuObserver observer) {
        this.observer = observer;
        return this;
    }

    /**
     * Model, view and context are required and throw IllegalArgumentException when null; the
     * observer may stay null, which Menu treats as no one to notify.
     */
    public Menu build() {
        isNull(model, "model is missing");
        isNull(view, "base is missing");
        isNull(context, "context is missing");

        return new Menu(model, view, context, observer);
    }
    
    private void isNull(Object object, String errorMessage) {
        if (object == null) {
            throw new IllegalArgumentException(errorMessage);
        }
    }

    private MenuObserver observer;
    private MenuModel model;
    private MenuViewGroup view;
    private Context context;
}
