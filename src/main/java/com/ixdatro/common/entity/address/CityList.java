package com.ixdatro.common.entity.address;

import java.util.ArrayList;
import java.util.List;

/**
 * 已知城市列表（进程内单例）。City.forName 先在这里按名称查找，找不到才新建一个只有名称的 City。
 * A name matches any of a city's three names, ignoring case. No part of the app supplies cities yet,
 * so the list stays empty and forName builds a name-only City.
 */
public class CityList {

    private static CityList instance;

    private final List<City> cities = new ArrayList<>();

    public static synchronized CityList getInstance() {
        if (instance == null) {
            instance = new CityList();
        }
        return instance;
    }

    public synchronized City getCityByName(String name) {
        if (name == null) {
            return null;
        }
        for (City city : cities) {
            if (name.equalsIgnoreCase(city.nameUs) || name.equalsIgnoreCase(city.nameZh)
                    || name.equalsIgnoreCase(city.nameMy)) {
                return city;
            }
        }
        return null;
    }
}
