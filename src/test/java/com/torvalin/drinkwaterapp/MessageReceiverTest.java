package com.torvalin.drinkwaterapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HexFormat;
import java.util.List;

/**
 * Sends SMS_RECEIVED broadcasts carrying a "pdus" extra to MessageReceiver and collects the lines
 * it passes to the listener set by bindListener. The listener is static, so unbind clears it after
 * each test to keep it from reaching the next test.
 */
public class MessageReceiverTest extends AppTest {
    /** SMS-DELIVER from +1234567890, sent 2020-01-02 03:04:05 UTC, 7-bit "hello". */
    private static final String PDU = "0004" + "0A912143658709" + "0000" + "02102030405000" + "05E8329BFD06";
    private final List<String> lines = new ArrayList<>();

    @After
    public void unbind() {
        MessageReceiver.bindListener(null);
    }

    private void receive(Intent sms) {
        Application app = RuntimeEnvironment.getApplication();
        // The receiver runs only once the main looper idles, so the lines are in place when
        // receive returns.
        app.sendBroadcast(sms.setAction("android.provider.Telephony.SMS_RECEIVED"));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent withPdus(int count) {
        Object[] pdus = new Object[count];
        // Every array element is the same decoded byte array, so count messages are delivered with
        // identical content.
        Arrays.fill(pdus, HexFormat.of().parseHex(PDU));
        return new Intent().putExtra("pdus", pdus);
    }

    @Test
    public void eachSmsReachesTheListenerAsOneLine() {
        MessageReceiver.bindListener(lines::add);
        receive(withPdus(2));
        String line = "Sender : +1234567890 | Display message body: hello | Time in millisecond: 1577934245000 | Message: hello";
        // One line for each PDU, in the order of the array.
        assertEquals(Arrays.asList(line, line), lines);
    }

    @Test
    public void broadcastWithoutPdusOrListenerIsDropped() {
        // The first broadcast arrives with no listener bound and the second has no pdus extra;
        // neither adds a line.
        receive(withPdus(1));
        MessageReceiver.bindListener(lines::add);
        receive(new Intent());
        assertEquals(0, lines.size());
    }
}
