/*
 * Loads the catalogue into a list of XML elements and builds product data from them on demand.
 * init must run first; until then, every lookup finds nothing. Store data arrives through
 * updataProductData into a map keyed by product id. Each getProductData call merges that data over
 * the catalogue values, so a result reflects whatever the store has sent so far.
 */
package com.drateno.android.sdk.helper;

import android.app.Activity;
import android.text.TextUtils;

import com.drateno.android.sdk.Yodo1Builder;
import com.drateno.sdk.kit.YLog;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * The game's product catalogue, assets/yodo1_payinfo.xml: each element with a productId
 * attribute is a product (productName, productPrice, productDesc, currency, coin, isRepeated,
 * fid&lt;ChannelCode&gt;). What the channel's store reports about a product replaces the local data.
 */
public class Yodo1ProductFactory {
    private static final String FILE_NAME = "yodo1_payinfo.xml";
    private static Yodo1ProductFactory instance;
    private final List<Element> products = new ArrayList<>();
    /**
     * Not cleared by init, so store data survives a catalogue reload.
     */
    private final Map<String, ProductData> channelProducts = new HashMap<>();

    public static Yodo1ProductFactory getInstance() {
        if (instance == null) {
            instance = new Yodo1ProductFactory();
        }
        return instance;
    }

    private Yodo1ProductFactory() {
    }

    public void init(Activity activity) throws Exception {
        // Cleared before parsing, so a failed open or parse leaves the catalogue empty rather than
        // stale.
        products.clear();
        try (InputStream in = activity.getAssets().open(FILE_NAME)) {
            // Takes elements at any depth, in document order; only a productId attribute marks a
            // product, whatever the tag name.
            NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getElementsByTagName("*");
            for (int i = 0; i < nodes.getLength(); i++) {
                Element element = (Element) nodes.item(i);
                if (element.hasAttribute("productId")) {
                    products.add(element);
                }
            }
        }
        YLog.i("Yodo1ProductFactory, " + products.size() + " products in " + FILE_NAME);
    }

    public Element getProductElement(String productId) {
        for (Element element : products) {
            // The first match wins, so a repeated id always resolves to its earliest element.
            if (element.getAttribute("productId").equals(productId)) {
                return element;
            }
        }
        return null;
    }

    public List<Element> getAllProduct() {
        return new ArrayList<>(products);
    }

    /**
     * A new ProductData each call (callers change it), null for an unknown id.
     */
    public ProductData getProductData(String productId) {
        Element element = getProductElement(productId);
        if (element == null) {
            return null;
        }
        ProductData product = new ProductData(productId);
        product.setProductName(element.getAttribute("productName"));
        product.setProductDesc(element.getAttribute("productDesc"));
        // A missing attribute reads as an empty string and becomes 0; "6.00" gives 6.0, while a
        // non-numeric value such as "free" throws NumberFormatException.
        product.setProductPrice(parse(element.getAttribute("productPrice")));
        if (!TextUtils.isEmpty(element.getAttribute("currency"))) {
            product.setCurrency(element.getAttribute("currency"));
        }
        // The cast drops the fraction, so "12.9" gives 12.
        product.setCoin((int) parse(element.getAttribute("coin")));
        String isRepeated = element.getAttribute("isRepeated");
        if (!TextUtils.isEmpty(isRepeated)) {
            // Accepts true (1), false (0) or an integer such as "2" (2); a missing attribute
            // leaves the setter uncalled.
            product.setIsRepeated(isRepeated.equals("true") ? 1 : isRepeated.equals("false") ? 0 : Integer.parseInt(isRepeated));
        }
        // The attribute name carries the channel code, so channel code ABC reads fidABC; an absent
        // attribute gives an empty string.
        product.setChannelFid(element.getAttribute("fid" + Yodo1Builder.getInstance().getChannelCode()));
        ProductData channel = channelProducts.get(productId);
        // Store values replace the local ones even when they are null; coin and isRepeated always
        // come from the catalogue.
        if (channel != null) {
            product.setProductName(channel.getProductName());
            product.setProductDesc(channel.getProductDesc());
            product.setProductPrice(channel.getProductPrice());
            product.setCurrency(channel.getCurrency());
            product.setPriceDisplay(channel.getPriceDisplay());
            product.setChannelFid(channel.getChannelFid());
        }
        return product;
    }

    private static double parse(String number) {
        return TextUtils.isEmpty(number) ? 0 : Double.parseDouble(number);
    }

    public List<ProductData> getProducts() {
        List<ProductData> list = new ArrayList<>();
        for (Element element : products) {
            list.add(getProductData(element.getAttribute("productId")));
        }
        return list;
    }

    public void updataProductData(ProductData product) {
        channelProducts.put(product.getProductId(), product);
    }
}
