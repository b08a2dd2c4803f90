package com.ixdatro.common.util.jump;

import java.io.Serializable;

/**
 * The value handed to a screen opened by FragmentJumper; its newInstance(IFragmentParams) reads
 * {@link #params}. It travels in an Intent, so the value must be Serializable.
 */
public class IFragmentParams<T> implements Serializable {
    private static final long serialVersionUID = 1L;

    public T params;

    public IFragmentParams(T params) {
        this.params = params;
    }
}
