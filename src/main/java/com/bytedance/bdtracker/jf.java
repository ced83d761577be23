/*
 * Wraps NameAlias under short names: l builds one from a column name, and i returns the name it
 * holds.
 */
package com.bytedance.bdtracker;

/**
 * NameAlias as the generated adapters name it: l = of, i = the plain name.
 */
public class jf extends NameAlias {

    jf(String name) {
        super(name);
    }

    public static jf l(String name) {
        return new jf(name);
    }

    public String i() {
        return name;
    }
}
