/*
 * Turns each incoming SMS broadcast into one text line per message, naming sender, display body,
 * timestamp in milliseconds and raw body, and passes it to the listener set through bindListener.
 * The listener is a static field, so one listener is shared by every receiver instance and must be
 * bound first to be notified.
 */
package com.torvalin.drinkwaterapp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsMessage;

public class MessageReceiver extends BroadcastReceiver {
   
    private static MessageListener mListener ;
 
    @Override
    public void onReceive(Context context, Intent intent) {
        // Any exception while parsing or notifying is caught and only its message printed.
        try {
 
            Object[] pdus = (Object[]) intent.getExtras().get("pdus");
            for (int i = 0; i < pdus.length; i++) {
                SmsMessage sms = SmsMessage.createFromPdu((byte[]) pdus[i]);
 
                String sender = sms.getDisplayOriginatingAddress();
                String sms_body = sms.getDisplayMessageBody();
                long when = sms.getTimestampMillis();
                String message = sms.getMessageBody();
 
                String str = "Sender : " + sender;
                str +=" | Display message body: "+ sms_body;
                str +=" | Time in millisecond: "+ when;
                str +=" | Message: "+ message;
 
                mListener.messageReceived(str);
            }
       }catch(Exception e){
            System.out.println(e.getMessage());
       }
    }
 
    public static void bindListener(MessageListener listener) {
        mListener = listener;
      }
   }
