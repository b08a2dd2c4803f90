package com.ixdatro.common.entity;

/**
 * A way to pay as the pay dialog lists it: icon, label and whether it can be chosen now.
 */
public class MulaPayBean {
    private final int icon;
    private final String name;
    private final boolean enabled;

    public MulaPayBean(int icon, String name) {
        this(icon, name, true);
    }

    public MulaPayBean(int icon, String name, boolean enabled) {
        this.icon = icon;
        this.name = name;
        this.enabled = enabled;
    }

    public int getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
