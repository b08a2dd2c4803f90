/*
 * Describes one app version update: its name and number, whether it is mandatory, an update type
 * code, the lines of update notes, and a list of area-and-phone entries held in the nested
 * PhoneListBean. It only stores and returns values; nothing here compares versions or decides
 * whether to update. Lists are kept as the same objects passed to the setters, so later changes to
 * those lists show through the getters.
 */
package com.telrobex.person.user.entity;

import java.io.Serializable;
import java.util.List;

public class VersionUpdateInfo implements Serializable {

    private String connect;
    private String id;
    /**
     * Read through isMandatoryUpdating; false when never set.
     */
    private boolean mandatoryUpdating;
    private List<PhoneListBean> phoneList;
    private String timeStamp;
    private String toke;
    private List<String> updateContent;
    /**
     * updateType and versionNumber default to 0; versionNumber and versionName are stored
     * separately and nothing here keeps them consistent.
     */
    private int updateType;
    private String versionName;
    private int versionNumber;

    public String getConnect() {
        return connect;
    }

    public String getId() {
        return id;
    }

    public List<PhoneListBean> getPhoneList() {
        return phoneList;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public String getToke() {
        return toke;
    }

    public List<String> getUpdateContent() {
        return updateContent;
    }

    public int getUpdateType() {
        return updateType;
    }

    public String getVersionName() {
        return versionName;
    }

    public int getVersionNumber() {
        return versionNumber;
    }

    public boolean isMandatoryUpdating() {
        return mandatoryUpdating;
    }

    public void setConnect(String connect) {
        this.connect = connect;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMandatoryUpdating(boolean mandatoryUpdating) {
        this.mandatoryUpdating = mandatoryUpdating;
    }

    public void setPhoneList(List<PhoneListBean> phoneList) {
        this.phoneList = phoneList;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setToke(String toke) {
        this.toke = toke;
    }

    public void setUpdateContent(List<String> updateContent) {
        this.updateContent = updateContent;
    }

    public void setUpdateType(int updateType) {
        this.updateType = updateType;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setVersionNumber(int versionNumber) {
        this.versionNumber = versionNumber;
    }

    /**
     * Static nested and serializable, so entries can be built without an outer instance and
     * serialized as elements of the outer object's list.
     */
    public static class PhoneListBean implements Serializable {

        private String areaName;
        private String phone;

        public String getAreaName() {
            return areaName;
        }

        public String getPhone() {
            return phone;
        }

        public void setAreaName(String areaName) {
            this.areaName = areaName;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }
    }
}
