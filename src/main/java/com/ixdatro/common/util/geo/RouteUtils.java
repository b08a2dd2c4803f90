/*
 * Computes great-circle distances in metres, the starting bearing of a route and one-line text
 * bitmaps for map markers. The LatLng form of getDistance passes its coordinates to the haversine
 * overload. getAngle finds the first point that differs from the start and hands that pair to
 * getBearing. createTextBitmap stands alone and sizes its bitmap from the measured text width and
 * font height.
 */
package com.ixdatro.common.util.geo;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.TypedValue;

import com.ixdatro.base.map.data.LatLng;

/**
 * 路线与距离工具：球面距离（米）、方位角和地图文字标记图。
 */
public class RouteUtils {
    /**
     * Mean earth radius in metres; every distance scales linearly with it.
     */
    private static final double EARTH_RADIUS_M = 6371008.8;

    /**
     * 两点间的大圆距离（米，haversine）。
     */
    public static double getDistance(LatLng from, LatLng to) {
        return getDistance(from.getLatitude(), from.getLongitude(), to.getLatitude(), to.getLongitude());
    }

    public static double getDistance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        // Arc length is 2R times half the central angle. One degree of latitude gives dLat ≈
        // 0.017453 and a ≈ 7.6e-5, so the result is about 111195 m.
        return 2 * EARTH_RADIUS_M * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /**
     * 路线起始方向：第一个点到下一个不同点的方位角，度，正北为 0，顺时针 0~360。Fewer than two distinct
     * points give 0.
     */
    public static double getAngle(LatLng[] points) {
        if (points == null) {
            return 0;
        }
        for (int i = 1; i < points.length; i++) {
            // Leading points equal to the start are skipped, so a repeated first point does not
            // decide the direction.
            if (!points[i].equals(points[0])) {
                return getBearing(points[0], points[i]);
            }
        }
        return 0;
    }

    private static double getBearing(LatLng from, LatLng to) {
        double lat1 = Math.toRadians(from.getLatitude());
        double lat2 = Math.toRadians(to.getLatitude());
        double dLng = Math.toRadians(to.getLongitude() - from.getLongitude());
        double y = Math.sin(dLng) * Math.cos(lat2);
        double x = Math.cos(lat1) * Math.sin(lat2) - Math.sin(lat1) * Math.cos(lat2) * Math.cos(dLng);
        // atan2 returns -180 to 180; adding 360 and taking the remainder maps it to [0, 360), so
        // due west, -90, becomes 270.
        return (Math.toDegrees(Math.atan2(y, x)) + 360) % 360;
    }

    /**
     * 文字标记图：一行文字，透明底。
     *
     * @param textSizeSp 字号（sp）
     * @param bold       粗体
     */
    public static Bitmap createTextBitmap(String text, int textSizeSp, int color, boolean bold) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSizeSp,
                Resources.getSystem().getDisplayMetrics()));
        paint.setColor(color);
        paint.setTypeface(bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // Empty text measures 0, and createBitmap rejects a zero size, so each side is at least 1.
        int width = Math.max(1, (int) Math.ceil(paint.measureText(text)));
        int height = Math.max(1, (int) Math.ceil(metrics.descent - metrics.ascent));
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Ascent is negative, so a baseline at -ascent puts the tallest glyphs at the top and
        // leaves the descent below.
        new Canvas(bitmap).drawText(text, 0, -metrics.ascent, paint);
        return bitmap;
    }
}
