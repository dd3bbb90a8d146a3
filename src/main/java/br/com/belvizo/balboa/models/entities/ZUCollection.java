package br.com.belvizo.balboa.models.entities;

/**
 * A collection of the catalog: its store id, name, language and place among its language's
 * collections.
 */
public class ZUCollection {

    private final String collectionID;
    private final String name;
    private final String language;
    private final int order;

    public ZUCollection(String collectionID, String name, String language, int order) {
        this.collectionID = collectionID;
        this.name = name;
        this.language = language;
        this.order = order;
    }

    public String getCollectionID() {
        return collectionID;
    }

    public String getName() {
        return name;
    }

    public String getLanguage() {
        return language;
    }

    public int getOrder() {
        return order;
    }
}
