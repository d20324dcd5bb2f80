/*
 * Read-only translator row with getters only. Unset numeric fields read 0, so a row without an
 * online value counts as offline, and level and star read 0.
 */
package net.obtator.yytx.model;

/**
 * A row of myinterpreters.json; online 0 = offline, 1 = online.
 */
public class Translator {

    private String id;
    private String nickName;
    private String languageNames;
    private int level;
    private int star;
    private int online;

    public String getId() {
        return id;
    }

    public String getNickName() {
        return nickName;
    }

    public String getLanguageNames() {
        return languageNames;
    }

    public int getLevel() {
        return level;
    }

    public int getStar() {
        return star;
    }

    public int getOnline() {
        return online;
    }
}
