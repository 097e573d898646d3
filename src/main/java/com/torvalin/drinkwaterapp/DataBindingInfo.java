package com.torvalin.drinkwaterapp;

/**
 * Empty holder with no members.
 */
public class DataBindingInfo {

}
