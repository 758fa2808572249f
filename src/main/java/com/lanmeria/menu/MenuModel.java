/*
 * Reads menu entries from a JSON configuration string. Each accessor reparses the whole string,
 * pulls the data.menuItems array and maps each element to either its title text or its URL.
 * getListItems and getUrls read the same array, so their results line up index by index, which
 * Menu depends on.
 */
package com.lanmeria.menu;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.reflect.TypeToken;
import com.googlecode.ralnotor.Callable1;
import com.googlecode.ralnotor.Sequences;

import java.lang.reflect.Type;
import java.util.Collection;
import java.util.List;

public class MenuModel {

    public MenuModel(String json) {
        super();
        this.jsonConfiguration = json;
    }

    public List<String> getListItems() {
        final Collection<JsonElement> menuItemsCollection = getMenuItemsCollection();
        return Sequences.sequence(menuItemsCollection).map(titleText).toList();
    }

    private Collection<JsonElement> getMenuItemsCollection() {
        JsonParser parser = new JsonParser();
        // Assumes the root is an object holding a data object with a menuItems array; any other
        // shape fails here with a cast or null error instead of yielding an empty list.
        String menuItems = ((JsonObject) parser.parse(this.jsonConfiguration)).getAsJsonObject("data")
                .getAsJsonArray("menuItems").toString();
        Gson gson = new Gson();
        Type collectionType = new TypeToken<Collection<JsonElement>>() {
        }.getType();
        return gson.fromJson(menuItems, collectionType);
    }

    public String[] getUrls() {
        Collection<JsonElement> menuItemsCollection = getMenuItemsCollection();
        return Sequences.sequence(menuItemsCollection).map(urlString).toArray(String.class);
    }

    /**
     * Each item must be an object whose title field is an object with a text primitive, and whose
     * url field below is a primitive at the item's top level.
     */
    Callable1<JsonElement, String> titleText = new Callable1<JsonElement, String>() {
        public String call(JsonElement element) throws Exception {
            return ((JsonPrimitive)((JsonObject)((JsonObject)element).get("title")).get("text")).getAsString();
        }
    };

    Callable1<JsonElement, String> urlString = new Callable1<JsonElement, String>() {
        public String call(JsonElement element) throws Exception {
            return ((JsonPrimitive)((JsonObject)element).get("url")).getAsString();
        }
    };

    private final String jsonConfiguration;

}
