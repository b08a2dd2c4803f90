/*
 * Holds one dialing-code row: the display name, the code, the spelling used for search, and the
 * group key used for grouping and sorting.
 */
package com.ixdatro.common.widget.country;

/**
 * 国家/地区区号
 */
public class CountryEntity {

    /**
     * 显示名称，例如 "Malaysia 马来西亚"
     */
    public String name;
    /**
     * 区号，例如 "+60"
     */
    public String code;
    /**
     * 拼音首字母串，搜索时使用
     */
    public String spelling;
    /**
     * 分组字母 "A".."Z"，或 "#"（热门和其他）
     */
    public String searchKey;

    public CountryEntity(String name, String code, String spelling) {
        this.name = name;
        this.code = code;
        this.spelling = spelling;
        // The group key starts as the whole spelling; only its first character is read when
        // grouping.
        this.searchKey = spelling;
    }

    /**
     * 复制一个条目，放到另一个分组下（热门国家用 "#"）
     */
    public CountryEntity(CountryEntity entity, String searchKey) {
        // A copy shares the same name, code and spelling but takes a new group key, so the same
        // country can sit in two groups.
        this(entity.name, entity.code, entity.spelling);
        this.searchKey = searchKey;
    }
}
