package com.ixdatro.common.util.jump;

import androidx.fragment.app.Fragment;

import java.io.Serializable;

/**
 * What CommonActivity shows: the fragment class and the params for its newInstance. It is put in
 * the Intent under the extra "params".
 */
public class ActivityParams implements Serializable {
    private static final long serialVersionUID = 1L;

    private final Class<? extends Fragment> fragmentClass;
    private final IFragmentParams<?> params;

    public ActivityParams(Class<? extends Fragment> fragmentClass, IFragmentParams<?> params) {
        this.fragmentClass = fragmentClass;
        this.params = params;
    }

    public Class<? extends Fragment> getFragmentClass() {
        return fragmentClass;
    }

    public IFragmentParams<?> getParams() {
        return params;
    }
}
