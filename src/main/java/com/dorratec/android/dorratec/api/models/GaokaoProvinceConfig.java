/*
 * Holds one province entry read by Gson: province is a plain string, and config nests two blocks,
 * xuankao with keyed lists and flags and zongfen with Integer values, next to two boxed flags of
 * its own.
 */
package com.dorratec.android.dorratec.api.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GaokaoProvinceConfig {
    public static class ConfigXuankaoArtMustSelect {
        @SerializedName("key")
        public String key;
    }

    /**
     * Adds no fields, so entries of science_must_select have exactly the key-only shape of
     * art_must_select entries.
     */
    public static class ConfigXuankaoScienceMustSelect extends ConfigXuankaoArtMustSelect {
    }

    /**
     * Gson also fills fields declared in superclasses, so each kemu entry gets key from the parent
     * plus its own ch_name.
     */
    public static class ConfigXuankaoKemu extends ConfigXuankaoArtMustSelect {
        @SerializedName("ch_name")
        public String chName;
    }

    public static class ConfigXuankao {
        @SerializedName("art_must_select")
        public List<ConfigXuankaoArtMustSelect> artMustSelect;
        @SerializedName("benke_xuankao")
        public Boolean benkeXuankao;
        @SerializedName("kemu")
        public List<ConfigXuankaoKemu> kemu;
        @SerializedName("science_must_select")
        public List<ConfigXuankaoScienceMustSelect> scienceMustSelect;
        @SerializedName("sum_num")
        public Integer sumNum;
        /**
         * xuanxiang is a list of raw strings, unlike the keyed object lists beside it.
         */
        @SerializedName("xuanxiang")
        public List<String> xuanxiang;
        @SerializedName("zhuanke_xuankao")
        public Boolean zhuankeXuankao;
    }

    /**
     * needAllZongfen is the only primitive field among these classes and reads false when missing;
     * every other value is boxed or a reference and reads null instead.
     */
    public static class ConfigZongfen {
        @SerializedName("benkezongfen")
        public Integer benkezongfen;
        @SerializedName("need_all_zongfen")
        public boolean needAllZongfen;
        @SerializedName("need_yushuwai_zongfen")
        public Boolean needYushuwaiZongfen;
        @SerializedName("shuxuezongfen")
        public Integer shuxuezongfen;
        @SerializedName("waiyuzongfen")
        public Integer waiyuzongfen;
        @SerializedName("yuwenzongfen")
        public Integer yuwenzongfen;
        @SerializedName("zhuankezongfen")
        public Integer zhuankezongfen;
    }

    public static class Config {
        @SerializedName("need_qufen_sci_art")
        public Boolean needQufenSciArt;
        @SerializedName("need_usr_choose_zhuan_ben")
        public Boolean needUsrChooseZhuanBen;
        @SerializedName("xuankao")
        public ConfigXuankao xuankao;
        @SerializedName("zongfen")
        public ConfigZongfen zongfen;
    }

    @SerializedName("config")
    public Config config;
    @SerializedName("province")
    public String province;
}
