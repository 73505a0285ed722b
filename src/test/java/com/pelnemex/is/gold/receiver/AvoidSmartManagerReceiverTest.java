/*
 * Tests what the receiver does when a charger is connected. It must start TIGService when the
 * service is not running, and open AvoidSmartManagerActivity only when the package it looks for is
 * installed.
 */
package com.pelnemex.is.gold.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.pelnemex.is.gold.Phone;
import com.pelnemex.is.gold.TIGApplication;
import com.pelnemex.is.gold.service.TIGService;
import com.pelnemex.is.gold.ui.AvoidSmartManagerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.time.Duration;

@RunWith(Phone.Runner.class)
public class AvoidSmartManagerReceiverTest {
    private final TIGApplication app = TIGApplication.getInstance();

    @Before
    public void setUp() throws Exception {
        Phone.setUp();
        // Starts recorded during setUp are cleared, so the peek below sees only the start the
        // receiver asked for.
        shadowOf(app).clearStartedServices();
    }

    @After
    public void tearDown() {
        Phone.tearDown();
    }

    private Intent chargerConnected() {
        shadowOf(app).clearNextStartedActivities();
        new AvoidSmartManagerReceiver().onReceive(app, new Intent(Intent.ACTION_POWER_CONNECTED));
        // Three seconds of main looper time let any work the receiver posted run before the
        // started activity is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void chargingOpensTheSmartManagerScreenOnlyWhenItIsInstalledAndStartsTheService() {
        assertNull(chargerConnected());
        assertEquals(TIGService.class.getName(), shadowOf(app).peekNextStartedService().getComponent().getClassName());
        Phone.startRequestedServices();
        assertTrue(TIGService.isRunning());

        PackageInfo smartManager = new PackageInfo();
        smartManager.packageName = "com.samsung.android.sm";
        shadowOf(app.getPackageManager()).installPackage(smartManager);
        assertEquals(AvoidSmartManagerActivity.class.getName(), chargerConnected().getComponent().getClassName());
        // TIGService is running after startRequestedServices above, so the second broadcast must
        // ask for no service start.
        assertNull(shadowOf(app).getNextStartedService()); // already running
    }
}
