package com.ixdatro.common.util.jump;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.ixdatro.common.base.activity.CommonActivity;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * Opens a screen written as a fragment: a CommonActivity is started that shows the fragment, built
 * by its static newInstance(IFragmentParams) (or newInstance() when no params are given).
 * The ...ForResult forms start it for a result: the fragment sets it on its activity
 * (setResult, finish) and it comes back to the caller's onActivityResult with the request code.
 */
public class FragmentJumper {
    /**
     * Key under which a fragment without a newInstance finds its IFragmentParams in getArguments().
     */
    public static final String ARG_PARAMS = "params";

    private FragmentJumper() {
    }

    /**
     * The Intent that opens the fragment in a CommonActivity.
     */
    public static Intent createIntent(Context context, Class<? extends Fragment> fragmentClass, IFragmentParams<?> params) {
        Intent intent = new Intent(context, CommonActivity.class);
        intent.putExtra(CommonActivity.EXTRA_PARAMS, new ActivityParams(fragmentClass, params));
        if (!(context instanceof Activity)) {
            // Started from an application or service context there is no task to join.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    public static void jump(Context context, Class<? extends Fragment> fragmentClass, IFragmentParams<?> params) {
        context.startActivity(createIntent(context, fragmentClass, params));
    }

    /**
     * Opens the fragment for a result. From a context that is not an Activity no result can come
     * back, so it is opened plainly.
     */
    public static void jump(Context context, Class<? extends Fragment> fragmentClass, IFragmentParams<?> params, int requestCode) {
        Intent intent = createIntent(context, fragmentClass, params);
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent);
        }
    }

    public static void jumpTo(Context context, Class<? extends Fragment> fragmentClass, IFragmentParams<?> params) {
        jump(context, fragmentClass, params);
    }

    public static void jumpTo(Context context, Class<? extends Fragment> fragmentClass, IFragmentParams<?> params, int requestCode) {
        jump(context, fragmentClass, params, requestCode);
    }

    public static void start(Context context, Class<? extends Fragment> fragmentClass, IFragmentParams<?> params) {
        jump(context, fragmentClass, params);
    }

    public static void startFragment(Context context, Class<? extends Fragment> fragmentClass, IFragmentParams<?> params) {
        jump(context, fragmentClass, params);
    }

    public static void open(Context context, Class<? extends Fragment> fragmentClass, IFragmentParams<?> params) {
        jump(context, fragmentClass, params);
    }

    public static void jumpForResult(Context context, Class<? extends Fragment> fragmentClass, int requestCode) {
        jump(context, fragmentClass, null, requestCode);
    }

    public static void jumpForResult(Context context, Class<? extends Fragment> fragmentClass, IFragmentParams<?> params, int requestCode) {
        jump(context, fragmentClass, params, requestCode);
    }

    public static void startForResult(Context context, Class<? extends Fragment> fragmentClass, IFragmentParams<?> params, int requestCode) {
        jump(context, fragmentClass, params, requestCode);
    }

    public static void startFragmentForResult(Context context, Class<? extends Fragment> fragmentClass, IFragmentParams<?> params, int requestCode) {
        jump(context, fragmentClass, params, requestCode);
    }

    /**
     * Builds the fragment: newInstance(IFragmentParams) when params are given (or when it is the
     * only factory), else newInstance(); a fragment without either is built by its no-argument
     * constructor and finds the params in getArguments() under "params".
     */
    public static Fragment createFragment(Class<? extends Fragment> fragmentClass, IFragmentParams<?> params) {
        Method withParams = findFactory(fragmentClass, IFragmentParams.class);
        Method noParams = findFactory(fragmentClass);
        try {
            if (withParams != null && (params != null || noParams == null)) {
                return (Fragment) withParams.invoke(null, params);
            }
            if (noParams != null) {
                return (Fragment) noParams.invoke(null);
            }
            Fragment fragment = fragmentClass.getDeclaredConstructor().newInstance();
            if (params != null) {
                Bundle args = new Bundle();
                args.putSerializable(ARG_PARAMS, params);
                fragment.setArguments(args);
            }
            return fragment;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("cannot create " + fragmentClass.getName(), e);
        }
    }

    private static Method findFactory(Class<?> fragmentClass, Class<?>... parameterTypes) {
        try {
            Method method = fragmentClass.getDeclaredMethod("newInstance", parameterTypes);
            if (Modifier.isStatic(method.getModifiers())
                    && Fragment.class.isAssignableFrom(method.getReturnType())) {
                method.setAccessible(true);
                return method;
            }
        } catch (NoSuchMethodException ignored) {
        }
        return null;
    }
}
