/*
 * Turns server JSON into the app's entity objects. Plain fields are mapped by Gson; nested parts
 * that do not map directly (shop location, user and author names, a company's shops, the 50 km
 * flag) are read by hand from the JsonObject and set on the result. The list parsers tie each
 * element to the given stylization id or campaign, and the API managers in this package store what
 * they return. Each call builds its own Gson, so no parser state is shared between calls.
 */
package com.melrodex.snapup.network;

import com.melrodex.snapup.Campaign;
import com.melrodex.snapup.Comment;
import com.melrodex.snapup.Offer;
import com.melrodex.snapup.Product;
import com.melrodex.snapup.ProductToStylization;
import com.melrodex.snapup.Shop;
import com.melrodex.snapup.ShopToCampaign;
import com.melrodex.snapup.Stylization;
import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class JsonParsers {

    /**
     * The "location" key must be present; when it holds JSON null, latitude and longitude keep
     * whatever values Gson left on the shop.
     */
    public static Shop parseShop(JsonElement json) {
        Shop shop = new Gson().fromJson(json, Shop.class);

        // mamy dwa sposoby sprawdzania obecnosci: json.getAsJsonObject().has("location") oraz JsonNull
        if(!json.getAsJsonObject().get("location").isJsonNull()) {
            JsonObject location = json.getAsJsonObject().get("location").getAsJsonObject();
            // Inside a non-null location, both "latitude" and "longitude" must be present as
            // numbers.
            Double latitude = location.get("latitude").getAsDouble();
            Double longitude = location.get("longitude").getAsDouble();

            shop.setLatitude(latitude);
            shop.setLongitude(longitude);
        }
        return shop;
    }

    public static Product parseProduct(JsonElement json) {
        Product product = new Gson().fromJson(json, Product.class);
        return product;
    }

    /**
     * Builds one Offer for each shop of the product's company, all sharing the same Product
     * object; a company with an empty shops array gives an empty list.
     */
    public static List<Offer> parseOffers(JsonElement json) {
        List<Offer> offers = new LinkedList<>();
        Product product = parseProduct(json);

        // moze to byc null pointer!
        JsonArray shops = json.getAsJsonObject().get("company")
                .getAsJsonObject().get("shops").getAsJsonArray();

        Shop shop;
        for (JsonElement shopJson : shops) {
            shop = parseShop(shopJson);
            Offer offer = new Offer();
            offer.setProduct(product);
            offer.setShop(shop);
            offers.add(offer);
        }
        return offers;
    }

    public static Stylization parseStylization(JsonElement json) {
        Gson gson = new GsonBuilder().addDeserializationExclusionStrategy(new ExclusionStrategy() {
            @Override
            public boolean shouldSkipField(FieldAttributes f) {
                // Gson skips fields named comments and user: user is set from user.username below,
                // and StylizationApiManager parses and stores the comments separately.
                return (Arrays.asList("comments", "user")).contains(f.getName());
            }

            @Override
            public boolean shouldSkipClass(Class<?> clazz) {
                return false;
            }
        }).create();

        Stylization stylization = gson.fromJson(json, Stylization.class);

        // pobieramy nazwe uzytkownika
        String username = json.getAsJsonObject().get("user")
                .getAsJsonObject().get("username").getAsString();
        stylization.setUser(username);
        return stylization;
    }


    /**
     * Each product is paired with the given stylization id, in the order of the array.
     */
    public static List<ProductToStylization> parseProductsForStylization(long stylizationId, JsonArray json) {
        List<ProductToStylization> list = new LinkedList<>();
        ProductToStylization product;
        for (JsonElement p : json) {
            product = new ProductToStylization();
            product.setStylizationId(stylizationId);
            product.setProduct(parseProduct(p));
            list.add(product);
        }
        return list;
    }

    /**
     * Each element goes to parseComment with the same stylization id, in array order.
     */
    public static List<Comment> parseComments(long stylizationId, JsonArray json) {
        List<Comment> list = new LinkedList<>();
        Comment comment;
        for (JsonElement c : json) {
            comment = parseComment(stylizationId, c);
            list.add(comment);
        }
        return list;
    }

    /**
     * Value given to showInDistance when a campaign's 50 km flag is true.
     */
    public static final int SHOW_IN_DISTANCE = 50; // limit w km

    public static Campaign parseCampaign(JsonElement json) {
        // Dates must follow the "yyyy-MM-dd HH:mm" pattern, with minutes and no seconds; Gson
        // rejects date text in any other form.
        Gson gson = new GsonBuilder()
                .setDateFormat("yyyy-MM-dd HH:mm")
                .create();
        Campaign campaign = gson.fromJson(json, Campaign.class);

        // The key must be present; when it is false, showInDistance keeps whatever value Gson
        // mapped.
        if(json.getAsJsonObject().get("sendOnlyToUsersWithin50km").getAsBoolean()) {
            campaign.setShowInDistance(SHOW_IN_DISTANCE);
        }

        return campaign;
    }

    /**
     * Each shop element is parsed with parseShop and linked to the same Campaign object.
     */
    public static List<ShopToCampaign> parseShopsForCampaign(Campaign campaign, JsonArray json) {
        List<ShopToCampaign> list = new LinkedList<>();
        ShopToCampaign shopToCampaign;
        for (JsonElement s : json) {
            shopToCampaign = new ShopToCampaign();

            shopToCampaign.setCampaign(campaign);
            shopToCampaign.setShop(parseShop(s));

            list.add(shopToCampaign);
        }
        return list;
    }

    /**
     * Needs an "author" object with a username, which becomes the comment's user; the stylization
     * id comes from the argument, not from the JSON.
     */
    public static Comment parseComment(long stylizationId, JsonElement json) {
        Gson gson = new GsonBuilder()
                .setDateFormat("yyyy-MM-dd HH:mm")
                .create();

        Comment comment = gson.fromJson(json, Comment.class);

        // pobieramy nazwe uzytkownika
        String username = json.getAsJsonObject().get("author")
                .getAsJsonObject().get("username").getAsString();
        comment.setUser(username);
        comment.setStylizationId(stylizationId);
        return comment;
    }
}
