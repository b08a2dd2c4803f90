package com.ixdatro.common.base.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.ixdatro.common.R;
import com.ixdatro.common.base.fragment.BaseFragment;
import com.ixdatro.common.util.jump.ActivityParams;
import com.ixdatro.common.util.jump.FragmentJumper;

import java.util.List;

/**
 * Host of a screen written as a fragment. FragmentJumper starts it with an ActivityParams under
 * the extra "params": the fragment class and the IFragmentParams handed to its newInstance.
 * Results of activities started from the fragment come back to the fragment, and the back key
 * asks the fragment first.
 */
public class CommonActivity extends BaseActivity {
    public static final String EXTRA_PARAMS = "params";

    private Bundle savedState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        savedState = savedInstanceState;
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_common;
    }

    @Override
    protected void initView() {
        // After a recreation the FragmentManager has restored the fragment already.
        if (savedState != null && getContentFragment() != null) {
            return;
        }
        ActivityParams params = (ActivityParams) getIntent().getSerializableExtra(EXTRA_PARAMS);
        if (params == null || params.getFragmentClass() == null) {
            finish();
            return;
        }
        Fragment fragment = FragmentJumper.createFragment(params.getFragmentClass(), params.getParams());
        getSupportFragmentManager().beginTransaction()
                .add(R.id.common_fragment_container, fragment, fragment.getClass().getSimpleName())
                .commitNow();
    }

    /**
     * The fragment this activity shows, or null before it is added.
     */
    public Fragment getContentFragment() {
        return getSupportFragmentManager().findFragmentById(R.id.common_fragment_container);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Fragments start screens through their activity, so the result arrives here; each
        // fragment filters by its own request codes.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (fragment != null) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = getContentFragment();
        if (fragment instanceof BaseFragment && ((BaseFragment) fragment).onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }
}
