/*
 * Pairs a key and a name, both set once in the constructor; there are no setters, and equality is
 * identity because equals is not overridden.
 */
package com.brarefen.common.entitys;

/**
 * One choice of a single-selection list: a key that tells the choices apart and a name to show.
 */
public class SingleSelectedEntity {
    private String key;
    private String name;

    public SingleSelectedEntity(String key, String name) {
        this.key = key;
        this.name = name;
    }

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }
}
