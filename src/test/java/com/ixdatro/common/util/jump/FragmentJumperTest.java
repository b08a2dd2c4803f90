/*
 * Tests FragmentJumper, which shows a BaseFragment subclass inside a CommonActivity host and
 * passes it an IFragmentParams value. PickFragment reads its hint from the arguments that
 * newInstance builds, finishes the host with a result and counts results delivered to it. One test
 * follows a jump from a plain FragmentActivity through the recorded intent to the hosted fragment
 * and back out as the host's result. The other checks that a result for a screen started from the
 * host is routed to the hosted fragment.
 */
package com.ixdatro.common.util.jump;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.ixdatro.common.CommonApplication;
import com.ixdatro.common.R;
import com.ixdatro.common.base.activity.CommonActivity;
import com.ixdatro.common.base.fragment.BaseFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@Config(application = CommonApplication.class)
public class FragmentJumperTest {

    /** A picker screen: shows the hint it was opened with and hands back the pick. */
    public static class PickFragment extends BaseFragment {
        /**
         * Set from the arguments in initView and overwritten by a picked value in
         * onActivityResult.
         */
        String hint;
        /**
         * Counts accepted results, so a test can check that a result was delivered exactly once.
         */
        int results;

        /**
         * Stores params.params under "hint", the same key initView reads, so the two must stay in
         * step.
         */
        public static PickFragment newInstance(IFragmentParams<String> params) {
            PickFragment fragment = new PickFragment();
            Bundle args = new Bundle();
            args.putString("hint", params.params);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public int getLayoutId() {
            // Any layout will do; the tests inspect no views of this fragment.
            return R.layout.activity_common;
        }

        @Override
        protected void initView() {
            hint = getArguments().getString("hint");
        }

        /**
         * Sets the result on the host activity and then finishes it, so whoever started the host
         * receives the pick.
         */
        void pick(String value) {
            mActivity.setResult(Activity.RESULT_OK, new Intent().putExtra("picked", value));
            mActivity.finish();
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            // Other request codes and non-OK results are ignored, so data is only read when
            // RESULT_OK arrives.
            if (requestCode == 7 && resultCode == Activity.RESULT_OK) {
                hint = data.getStringExtra("picked");
                results++;
            }
        }
    }

    /**
     * setup runs the full lifecycle, so initView has run and getContentFragment returns a ready
     * fragment.
     */
    private static CommonActivity open(Intent intent) {
        return Robolectric.buildActivity(CommonActivity.class, intent).setup().get();
    }

    @Test
    public void paramsReachTheFragmentAndItsResultIsSetOnTheHost() {
        FragmentActivity caller = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FragmentJumper.jumpForResult(caller, PickFragment.class, new IFragmentParams<>("from caller"), 7);

        // Robolectric records the start instead of launching; the recorded intent is used below to
        // build the host by hand.
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(7, started.requestCode);
        assertEquals(CommonActivity.class.getName(), started.intent.getComponent().getClassName());

        CommonActivity host = open(started.intent);
        PickFragment fragment = (PickFragment) host.getContentFragment();
        assertEquals("from caller", fragment.hint);

        fragment.pick("Kuala Lumpur");
        assertTrue(host.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(host).getResultCode());
        assertEquals("Kuala Lumpur", shadowOf(host).getResultIntent().getStringExtra("picked"));
    }

    @Test
    public void resultOfAScreenOpenedFromAFragmentComesBackToThatFragment() {
        // createIntent only needs the caller as a context, so the caller activity is built but
        // never set up.
        CommonActivity host = open(FragmentJumper.createIntent(
                Robolectric.buildActivity(FragmentActivity.class).get(), PickFragment.class,
                new IFragmentParams<>("first")));
        PickFragment fragment = (PickFragment) host.getContentFragment();

        // receiveResult delivers to the host; the test expects the host to pass request code 7 on
        // to its content fragment, so results becomes 1 and hint becomes the picked value.
        FragmentJumper.startForResult(fragment.mActivity, PickFragment.class, new IFragmentParams<>("second"), 7);
        Intent next = shadowOf(host).getNextStartedActivityForResult().intent;
        shadowOf(host).receiveResult(next, Activity.RESULT_OK, new Intent().putExtra("picked", "Penang"));

        assertEquals(1, fragment.results);
        assertEquals("Penang", fragment.hint);
    }
}
