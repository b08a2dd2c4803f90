/*
 * Holds the data for one ad slot: a cooldown in seconds and the list of ads to show in it. Each ad
 * carries its image address, sort key and jump settings, and a transient bitmap that is left out
 * when the object is serialized.
 */
package com.ixdatro.common.entity;

import android.graphics.Bitmap;

import java.io.Serializable;
import java.util.List;

/**
 * 广告位数据：冷却时间 + 广告列表
 */
public class AdBean implements Serializable {

    /**
     * 冷却时间（秒）：这段时间内同一广告位不再请求/弹出
     */
    private long coolDownTime;
    private List<ListBean> list;

    /**
     * Converts seconds to milliseconds in long arithmetic, so a cooldown of 30 gives 30000.
     */
    public long getCoolDownTimeMillis() {
        return coolDownTime * 1000L;
    }

    public List<ListBean> getList() {
        return list;
    }

    /**
     * One ad in the slot; every field except bitmap is read-only here.
     */
    public static class ListBean implements Serializable {
        private String id;
        /**
         * 图片地址
         */
        private String image;
        /**
         * 排序，小的在前
         */
        private int sort;
        /**
         * 1 点击跳转，其他不跳转
         */
        private int isJump;
        /**
         * 1 原生，2 h5
         */
        private int jumpType;
        private String jumpUrl;

        /**
         * 弹窗加载完成的图片，不参与序列化
         */
        public transient Bitmap bitmap;

        public String getId() {
            return id;
        }

        public String getImage() {
            return image;
        }

        public int getSort() {
            return sort;
        }

        public int getIsJump() {
            return isJump;
        }

        public int getJumpType() {
            return jumpType;
        }

        public String getJumpUrl() {
            return jumpUrl;
        }
    }
}
