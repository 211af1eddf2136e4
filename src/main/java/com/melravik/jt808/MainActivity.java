/*
 * Shows a form for the platform address, port, terminal id and a time value, and starts or stops a
 * Client from its two buttons. On its own path, once the fine location permission is held, an AMap
 * location client runs on the device sensors. It writes each good fix into the static
 * Client.aMapLocation and Client.latlng fields, so the reports depend on these shared fields and
 * not on the button path.
 */
package com.melravik.jt808;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.melravik.jt808.databinding.ActivityMainBinding;
import com.melravik.jt808.databinding.Jt808Binding;
import com.melravik.jt808.netty.Client;

public class MainActivity extends AppCompatActivity {
    /**
     * The last Client started. Stop acts only on this one; before the first Start it is null, so
     * Stop then does nothing.
     */
    private Client client;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityMainBinding binding = ActivityMainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setSupportActionBar(binding.toolbar);
        Jt808Binding jt808 = Jt808Binding.inflate(getLayoutInflater(), binding.getRoot(), true);
        // A Client runs once, so each Start makes a new one
        jt808.start.setOnClickListener(v -> {
            // Integer.parseInt throws NumberFormatException during the click, before any Client is
            // made, when the port or time field is empty or not a whole number.
            this.client = new Client(this, this, jt808.ip.getText().toString(), Integer.parseInt(jt808.port.getText().toString()), jt808.tid.getText().toString(), Integer.parseInt(jt808.time.getText().toString()));
            this.client.start();
        });
        jt808.stop.setOnClickListener(v -> {
            if (this.client != null) {
                this.client.stopClient();
            }
        });
        // Locating starts once the location permission is held
        if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            startLocation();
        } else {
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The request code is not checked, and only the first result, fine location, counts. If it
        // is refused, no locating starts in this activity.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startLocation();
        }
    }

    // Each GPS fix without error goes to Client, which reports it
    private void startLocation() {
        AMapLocationClient locationClient = new AMapLocationClient(getApplicationContext());
        AMapLocationClientOption option = new AMapLocationClientOption();
        // Device_Sensors asks AMap for fixes from the device GPS only, without network
        // positioning.
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Device_Sensors);
        locationClient.setLocationOption(option);
        locationClient.setLocationListener(location -> {
            if (location.getErrorCode() == 0) {
                Client.aMapLocation = location;
                // Joined with Double's default text: -33.856784 and 151.215297 give
                // "-33.856784,151.215297".
                Client.latlng = location.getLatitude() + "," + location.getLongitude();
            }
        });
        locationClient.startLocation();
    }
}
