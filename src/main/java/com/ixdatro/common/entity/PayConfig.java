package com.ixdatro.common.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Payment settings from the server: whether the e-wallet is offered (isMdPay) and the fee rate of
 * each payment plugin.
 */
public class PayConfig implements Serializable {
    private int isMdPay;
    private List<PayConfigsBean> payConfigs;

    public int getIsMdPay() {
        return isMdPay;
    }

    public List<PayConfigsBean> getPayConfigs() {
        return payConfigs;
    }

    public static class PayConfigsBean implements Serializable {
        /**
         * Plugin id, e.g. "lrDirectPaymentPlugin" or "mePaymentPlugin".
         */
        private String id;
        /**
         * Fee as a fraction of the amount, e.g. 0.05.
         */
        private double fee;

        public String getId() {
            return id;
        }

        public double getFee() {
            return fee;
        }
    }
}
