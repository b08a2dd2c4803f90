/*
 * Runs GoogleMapFragment inside a Robolectric FragmentActivity and checks it through the MapView
 * interface. The tests cover the starting zoom, how setBounds holds the camera target, the START
 * and END states and the single finish callback of an animated move, and a tap near a marker
 * reaching the click listener. A last test checks that a GPS fix fed through LocationService
 * reaches an EventBus subscriber. Each map test first calls readyMap, which adds the fragment,
 * idles the main looper once and expects the map listener to have handed back the fragment itself.
 */
package com.ixdatro.base.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.location.Location;
import android.location.LocationManager;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import org.robolectric.RuntimeEnvironment;

import com.ixdatro.base.location.LocationService;
import com.ixdatro.base.map.data.LatLng;
import com.ixdatro.base.map.ui.MapMarker;
import com.ixdatro.base.map.ui.MapView;
import com.ixdatro.base.map.ui.OnMapTransformListener;
import com.ixdatro.map.google.GoogleMapFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

@RunWith(RobolectricTestRunner.class)
public class GoogleMapViewTest {

    private MapView readyMap() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        GoogleMapFragment fragment = new GoogleMapFragment();
        // One-element array so the lambda can store the ready map.
        MapView[] ready = new MapView[1];
        fragment.setMapListener(map -> ready[0] = map);
        // commitNow attaches the fragment synchronously; the idle after it runs any map-ready work
        // posted to the main looper.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        ShadowLooper.shadowMainLooper().idle();
        // The fragment is its own MapView, which is why the marker test can cast the map to
        // Fragment.
        assertSame(fragment, ready[0]);
        return ready[0];
    }

    @Test
    public void cameraStartsAtFixedPointAndZoomCentreHoldsTarget() {
        MapView map = readyMap();
        // With no move made yet, the zoom must be 13.5.
        assertEquals(13.5, map.getCamera().getZoom(), 1e-6);

        LatLng centre = new LatLng(3.14, 101.69);
        map.moveCamera(centre, 15, false, null);
        map.setBounds(centre);
        // While the zoom centre is set, a move elsewhere keeps the target on it.
        map.moveCamera(new LatLng(3.5, 102.0), 12, false, null);
        assertEquals(12, map.getCamera().getZoom(), 1e-6);
        assertEquals(centre.getLatitude(), map.toLatLng(map.toScreenPoint(centre)).getLatitude(), 1e-4);
        // Clearing the zoom centre with null lets the next move place its own target.
        map.setBounds(null);
        map.moveCamera(new LatLng(3.5, 102.0), 12, false, null);
        assertEquals(102.0, map.toLatLng(map.toScreenPoint(new LatLng(3.5, 102.0))).getLongitude(), 1e-4);
    }

    @Test
    public void animatedMoveReportsStartMoveEndAndFinishesOnce() {
        MapView map = readyMap();
        List<OnMapTransformListener.Status> states = new ArrayList<>();
        map.setOnMapTransformListener(states::add);
        int[] finished = new int[1];
        map.moveCamera(new LatLng(3.2, 101.7), 14, true, () -> finished[0]++);
        // A single idle must be enough for the animated move to finish and call back once.
        ShadowLooper.shadowMainLooper().idle();
        assertEquals(1, finished[0]);
        assertEquals(OnMapTransformListener.Status.START, states.get(0));
        // Only the first and last states are checked; any states between them are not.
        assertEquals(OnMapTransformListener.Status.END, states.get(states.size() - 1));
        assertEquals(14, map.getCamera().getZoom(), 1e-6);
    }

    @Test
    public void tapOnMarkerReachesListenerAsSameMarker() {
        MapView map = readyMap();
        LatLng at = new LatLng(3.15, 101.7);
        // At zoom 16 the second marker, 0.01° away, lies hundreds of pixels from the tapped point,
        // so only the first one can be hit.
        map.moveCamera(at, 16, false, null);
        MapMarker marker = map.addMarker(at, Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888));
        map.addMarker(new LatLng(3.16, 101.71), Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888));
        MapMarker[] clicked = new MapMarker[1];
        map.setOnMarkerClickListener(m -> {
            clicked[0] = m;
            return true;
        });
        // The icon is centred on its position, so a tap 8 px off the point still hits it.
        PointF p = map.toScreenPoint(at);
        View view = ((Fragment) map).requireView();
        // Down and up at the same point, 10 ms apart, form a tap rather than a drag.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, p.x - 8, p.y + 8, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, p.x - 8, p.y + 8, 0));
        // Ids are compared, not references, so the listener may receive a different object for the
        // same marker.
        assertEquals(marker.getId(), clicked[0].getId());
    }

    public static class FixSubscriber {
        final List<Location> fixes = new ArrayList<>();

        @Subscribe
        public void onLocation(Location location) {
            fixes.add(location);
        }
    }

    @Test
    public void locationFixReachesSubscriber() {
        Application app = RuntimeEnvironment.getApplication();
        // The fine-location permission and an enabled GPS provider must be in place before
        // LocationService.init, or it cannot start listening.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        FixSubscriber subscriber = new FixSubscriber();
        EventBus.getDefault().register(subscriber);
        try {
            LocationService.init(app);
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(3.139);
            fix.setLongitude(101.687);
            fix.setTime(System.currentTimeMillis());
            shadowOf(manager).simulateLocation(fix);
            ShadowLooper.shadowMainLooper().idle();
            assertEquals(1, subscriber.fixes.size());
            assertEquals(101.687, subscriber.fixes.get(0).getLongitude(), 1e-9);
            // LocationService also keeps the last fix, which is read back statically.
            assertEquals(3.139, LocationService.getLocation().getLatitude(), 1e-9);
        } finally {
            // The default bus outlives this test, so the subscriber is removed even when an
            // assertion fails.
            EventBus.getDefault().unregister(subscriber);
        }
    }
}
