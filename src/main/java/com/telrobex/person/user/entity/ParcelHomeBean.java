package com.telrobex.person.user.entity;

import android.view.View;

import com.ixdatro.common.entity.LanguageType;
import com.ixdatro.common.util.InputUtil;

import java.io.Serializable;
import java.util.List;

/**
 * INFO:快递过来的实体类
 *
 */

public class ParcelHomeBean implements Serializable{

    private double modian;
    private double upDoorServicePrice;
    /**
     * carDescription : 4桶底盘/箱式货车，适合运送家具 。
     * goodsDescription : 适合搬迁/整车运输/大宗货物！货物参数：[0.5，50]
     * id : 88e39335999347abb0ec18609d8257d0
     * isDefault : 1
     * maxLoad : 7.0
     * maxVolumeHeight : 1.8
     * maxVolumeLength : 6.0
     * maxVolumeWidth :
     * name : 货车
     * sort : 500
     */

    private List<CarTypeListBean> carTypeList;
    /**
     * id : df2e05a3c73341e390fdc75646d28139
     * labelContent : 价格太贵了
     * labelContentUs : I think you are too expensive
     * labelContentZh : 价格太贵了
     * labelFraction : null
     * labelType : 2
     * language : cn,us
     * remark : 评价
     */

    private List<RemarkListBean> remarkList;

    /**
     * Returns the field directly, so it is null when the list was never set. Unlike
     * PaymentMethodInfo.getCards, it does not substitute an empty list.
     */
    public List<CarTypeListBean> getCarTypeList() {
        return carTypeList;
    }

    public double getModian() {
        return modian;
    }

    public List<RemarkListBean> getRemarkList() {
        return remarkList;
    }

    public double getUpDoorServicePrice() {
        return upDoorServicePrice;
    }

    public void setCarTypeList(List<CarTypeListBean> carTypeList) {
        this.carTypeList = carTypeList;
    }

    public void setModian(double modian) {
        this.modian = modian;
    }

    public void setRemarkList(List<RemarkListBean> remarkList) {
        this.remarkList = remarkList;
    }

    public void setUpDoorServicePrice(double upDoorServicePrice) {
        this.upDoorServicePrice = upDoorServicePrice;
    }

    /**
     * One car type offered for parcels. Numeric fields default to 0 and strings to null when
     * absent.
     */
    public static class CarTypeListBean implements Serializable{
        private String carDescription;
        private String goodsDescription;
        private String id;
        private String image;
        private int isDefault;
        private double maxLoad;
        private double maxVolumeHeight;
        private double maxVolumeLength;
        private double maxVolumeWidth;
        private String name;
        private int sort;

        /**
         * Transient, so it is skipped by Java serialization and reads null after deserialization.
         * Re-attach it after passing the bean between screens.
         */
        public transient View view;

        public String getCarDescription() {
            return carDescription;
        }

        public String getGoodsDescription() {
            return goodsDescription;
        }

        public String getId() {
            return id;
        }

        public String getImage() {
            return image;
        }

        public int getIsDefault() {
            return isDefault;
        }

        public double getMaxLoad() {
            return maxLoad;
        }

        public double getMaxVolumeHeight() {
            return maxVolumeHeight;
        }

        public double getMaxVolumeLength() {
            return maxVolumeLength;
        }

        public double getMaxVolumeWidth() {
            return maxVolumeWidth;
        }

        public String getName() {
            return name;
        }

        public int getSort() {
            return sort;
        }

        public void setCarDescription(String carDescription) {
            this.carDescription = carDescription;
        }

        public void setGoodsDescription(String goodsDescription) {
            this.goodsDescription = goodsDescription;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setIsDefault(int isDefault) {
            this.isDefault = isDefault;
        }

        public void setMaxLoad(double maxLoad) {
            this.maxLoad = maxLoad;
        }

        public void setMaxVolumeHeight(double maxVolumeHeight) {
            this.maxVolumeHeight = maxVolumeHeight;
        }

        public void setMaxVolumeLength(double maxVolumeLength) {
            this.maxVolumeLength = maxVolumeLength;
        }

        public void setMaxVolumeWidth(double maxVolumeWidth) {
            this.maxVolumeWidth = maxVolumeWidth;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }
    }

    /**
     * A selectable remark label with text in several languages.
     */
    public static class RemarkListBean implements Serializable{
        private String id;
        private String labelContent;
        private String labelContentUs;
        private String labelContentZh;
        private Object labelFraction;
        private int labelType;
        private String language;
        private String remark;
        /**
         * Selection state is transient, so it is not serialized and resets to false after
         * deserialization.
         */
        private transient boolean isCheck;

        public String getId() {
            return id;
        }

        /**
         * Chooses the text by the current language: CHINESE returns labelContentZh, ENGLISH
         * returns labelContentUs, and any other language returns labelContent. The result can be
         * null if the matching field was never set, even when another language's text exists.
         */
        public String getLabelContent() {
            LanguageType type = InputUtil.getLanguageType();
            switch (type){
                case CHINESE:
                    return labelContentZh;
                case ENGLISH:
                    return labelContentUs;
                default:
                    return labelContent;
            }
        }

        public String getLabelContentUs() {
            return labelContentUs;
        }

        public String getLabelContentZh() {
            return labelContentZh;
        }

        public Object getLabelFraction() {
            return labelFraction;
        }

        public int getLabelType() {
            return labelType;
        }

        public String getLanguage() {
            return language;
        }

        public String getRemark() {
            return remark;
        }

        public boolean isCheck() {
            return isCheck;
        }

        public void setCheck(boolean check) {
            isCheck = check;
        }

        public void setId(String id) {
            this.id = id;
        }

        /**
         * This only changes what getLabelContent returns for languages other than Chinese and
         * English.
         */
        public void setLabelContent(String labelContent) {
            this.labelContent = labelContent;
        }

        public void setLabelContentUs(String labelContentUs) {
            this.labelContentUs = labelContentUs;
        }

        public void setLabelContentZh(String labelContentZh) {
            this.labelContentZh = labelContentZh;
        }

        public void setLabelFraction(Object labelFraction) {
            this.labelFraction = labelFraction;
        }

        public void setLabelType(int labelType) {
            this.labelType = labelType;
        }

        public void setLanguage(String language) {
            this.language = language;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

    }
}
