/*
 * Starts a query by fixing its select head, all columns or a row count, and passing that head with
 * the table class to ef through b(table).
 */
package com.bytedance.bdtracker;

/**
 * Query starts as the generated code names them: b() = select all columns, c() = select for a count
 * or existence check; b(table) = from.
 */
public class of {

    /**
     * Set only through the two static factories, because the constructor is private.
     */
    private final String head;

    private of(String head) {
        this.head = head;
    }

    public static of b() {
        return new of("SELECT *");
    }

    public static of c() {
        return new of("SELECT COUNT(*)");
    }

    public <T> ef<T> b(Class<T> table) {
        return new ef<>(table, head);
    }
}
