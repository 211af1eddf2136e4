/*
 * Launches MainActivity under Robolectric with the location permission granted and GPS on, and
 * fills in the form. It then feeds fixes through the shadow LocationManager until the AMap client
 * passes one on. Jt808Test uses launch and play. run is a manual session that reads system
 * properties and prints the status text after each fix.
 */
package com.melravik.jt808;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import com.melravik.jt808.databinding.Jt808Binding;
import com.melravik.jt808.netty.Client;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;

/**
 * The app in Robolectric, the phone here, typed -Dip, -Dport, -Dtid and -Dtime, with the GPS fixes
 * of -Dfixes ("lat,lng;lat,lng"). The README says how to run it; it is not in the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {
    @Test
    public void run() throws Exception {
        // The time property is read as seconds. After each fix, run waits that long so that a
        // report can go out.
        int time = Integer.parseInt(System.getProperty("time"));
        Jt808Binding form = launch(System.getProperty("ip"), System.getProperty("port"), System.getProperty("tid"), System.getProperty("time"));
        form.start.performClick();
        for (String fix : System.getProperty("fixes").split(";")) {
            play(Double.parseDouble(fix.split(",")[0]), Double.parseDouble(fix.split(",")[1]));
            Thread.sleep(time * 1000L);
            // Lets posted main-thread work run before the status text is printed.
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println(form.textView.getText());
        }
        form.stop.performClick();
        Thread.sleep(time * 1000L);
    }

    // With the location permission granted and the GPS on
    static Jt808Binding launch(String ip, String port, String tid, String time) {
        Application app = RuntimeEnvironment.getApplication();
        // Granted before the activity is built, so onCreate starts locating at once instead of
        // asking.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        ShadowLocationManager gps = shadowOf(app.getSystemService(LocationManager.class));
        // Location and the GPS provider are switched on, so a client asking for GPS finds it
        // enabled.
        gps.setLocationEnabled(true);
        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // setup() takes the activity through create, start, resume and visible.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // bind needs the form's root view, which sits two levels above the ip field.
        Jt808Binding form = Jt808Binding.bind((View) activity.findViewById(R.id.ip).getParent().getParent());
        form.ip.setText(ip);
        form.port.setText(port);
        form.tid.setText(tid);
        form.time.setText(time);
        return form;
    }

    // Until the location client passes it on: it asks for GPS a moment after it starts
    static void play(double lat, double lng) throws InterruptedException {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        long start = System.currentTimeMillis();
        // Runs at most 100 rounds. It stops once Client.aMapLocation holds a fix stamped at or
        // after the moment this call began.
        for (int i = 0; i < 100 && (Client.aMapLocation == null || Client.aMapLocation.getTime() < start); i++) {
            fix.setTime(System.currentTimeMillis());
            // Each round stamps the fix anew with the current wall and elapsed times.
            fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class)).simulateLocation(fix);
            // Advances the main looper by 100 ms of fake time so that callbacks posted there run.
            // The real sleep lets other threads make progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
    }
}
