/*
 * Checks three separate helpers under Robolectric. The country picker sorts by the pinyin of the
 * Chinese name, looks up sections by initial and searches. AdLoader holds served slots in a cache
 * with a cool-down and an exit flag. CaptureActivity's static decoders read a bitmap and a
 * luminance frame. All inputs are built in the tests, so no screen is shown.
 */
package com.ixdatro.common.widget.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.graphics.Bitmap;

import com.google.gson.Gson;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.ixdatro.common.entity.AdBean;
import com.ixdatro.common.widget.country.CharacterParser;
import com.ixdatro.common.widget.country.CountryAdapter;
import com.ixdatro.common.widget.country.CountryChangeUtil;
import com.ixdatro.common.widget.country.CountryEntity;
import com.ixdatro.common.widget.country.PinyinComparator;
import com.ixdatro.common.widget.zxing.CaptureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Rules of the country picker, the ad cool-down and the QR decoder.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MediaRulesTest {

    @Test
    public void countryListIsIndexedByThePinyinInitialOfTheChineseName() {
        CharacterParser parser = new CharacterParser();
        CountryChangeUtil util = new CountryChangeUtil();
        List<CountryEntity> list = new ArrayList<>();
        // Each entry is English name, Chinese name and dialling code split on "*". The search key
        // starts as the pinyin spelling of the Chinese name and is then passed through
        // getSearchKey.
        for (String item : new String[]{"Malaysia*马来西亚*+60", "China*中国*+86", "Japan*日本*+81", "Germany*德国*+49"}) {
            String[] parts = item.split("\\*");
            CountryEntity entity = new CountryEntity(parts[0] + " " + parts[1], parts[2], parser.getSpelling(parts[1]));
            entity.searchKey = util.getSearchKey(entity.searchKey);
            list.add(entity);
        }
        // Sorting follows the pinyin of the Chinese names, which the resulting code order +49,
        // +60, +81, +86 confirms.
        Collections.sort(list, new PinyinComparator());
        assertEquals("+49 +60 +81 +86", list.get(0).code + " " + list.get(1).code + " " + list.get(2).code + " " + list.get(3).code);

        CountryAdapter adapter = new CountryAdapter(RuntimeEnvironment.getApplication(), list);
        // Section lookup gives the first position whose initial matches, 1 for M and 3 for Z, and
        // -1 when no entry starts with the letter.
        assertEquals(1, adapter.getPositionForSection('M'));
        assertEquals(3, adapter.getPositionForSection('Z'));
        assertEquals(-1, adapter.getPositionForSection('A'));
        // By initials, by name, by dialling code.
        assertEquals("+60", util.search("mlxy", list).get(0).code);
        assertEquals("+86", util.search("china", list).get(0).code);
        assertEquals("+81", util.search("81", list).get(0).code);
    }

    @Test
    public void aServedSlotIsHeldUntilItsCoolDownRunsOutAndDroppedOnExit() {
        // The cool-down comes from the JSON in seconds, so 60 here means 60,000 ms.
        AdBean bean = new Gson().fromJson("{\"coolDownTime\":60,\"list\":[]}", AdBean.class);
        // Builds the cache key from "1" and a null second argument.
        String key = AdLoader.slotKey("1", null);
        AdLoader.remember(key, bean, 1_000_000L);
        // A slot is held strictly before remember time plus cool-down: 1,059,000 still returns the
        // same bean and 1,060,000 returns null.
        assertSame(bean, AdLoader.heldAd(key, 1_000_000L + 59_000L));
        assertNull(AdLoader.heldAd(key, 1_000_000L + 60_000L));

        AdLoader.remember(key, bean, 2_000_000L);
        // With appExiting set, even a slot inside its cool-down is not served, and a second call
        // also finds nothing, so the entry has been dropped.
        AdLoader.appExiting = true;
        assertNull(AdLoader.heldAd(key, 2_000_001L));
        assertNull(AdLoader.heldAd(key, 2_000_002L));
    }

    @Test
    public void captureDecodesAGeneratedQrImageAndPreviewFrame() throws Exception {
        String text = "DRIVER:WXY 1234";
        // Encodes the text as a 240 by 240 QR code, then copies it into ARGB pixels and a
        // one-byte-per-pixel luminance frame, with dark modules black or 0 and light ones white or
        // 255.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        int w = matrix.getWidth(), h = matrix.getHeight();
        int[] pixels = new int[w * h];
        byte[] luminance = new byte[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                pixels[y * w + x] = matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF;
                luminance[y * w + x] = (byte) (matrix.get(x, y) ? 0 : 255);
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
        assertEquals(text, CaptureActivity.decode(bitmap));
        // The same image passes as a bare luminance array, with width and height given separately.
        assertEquals(text, CaptureActivity.decodeYuv(luminance, w, h));
        // A blank bitmap holds no code, so decode gives null instead of throwing.
        assertNull(CaptureActivity.decode(Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)));
    }
}
