package net.obtator.yytx.model;

/**
 * A row of the translation-type menu, built locally.
 */
public class MenuItem {

    /**
     * Both fields stay null until a setter runs; nothing fills them on construction.
     */
    private String id;
    private String name;

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
