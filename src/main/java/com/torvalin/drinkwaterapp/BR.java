/*
 * Declares one int binding constant, _all, fixed at zero.
 */
package com.torvalin.drinkwaterapp;

public class BR {

    public static final int _all = 0;

}
