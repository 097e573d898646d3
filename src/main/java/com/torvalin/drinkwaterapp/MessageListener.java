/*
 * Callback through which received SMS text is handed on as one string.
 */
package com.torvalin.drinkwaterapp;

public interface MessageListener {
 
    void messageReceived(String message);

}
