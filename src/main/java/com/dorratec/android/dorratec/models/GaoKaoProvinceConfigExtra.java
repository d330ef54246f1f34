/*
 * Wraps one province's exam configuration and answers questions about it: which total scores
 * apply, which subjects can be chosen, and which choices are required. Apart from getProvince, the
 * accessors walk config, config.config and then the xuankao or zongfen section, checking each
 * level for null. A partly filled response therefore yields defaults such as 0, false, null or -1
 * instead of an exception. The wrapper keeps only the reference given to the constructor, so its
 * methods can be called in any order and reflect later changes to that object.
 */
package com.dorratec.android.dorratec.models;

import android.app.Activity;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.models.GaokaoProvinceConfig;

import java.util.ArrayList;
import java.util.List;

public class GaoKaoProvinceConfigExtra {
    /**
     * Set once by the constructor and never reassigned; it may be null, which the guarded
     * accessors treat as an empty configuration.
     */
    GaokaoProvinceConfig config;

    public GaoKaoProvinceConfigExtra(GaokaoProvinceConfig config) {
        super();
        this.config = config;
    }

    /**
     * 每个省份都有区分选科，此处可返回科目数组
     *
     * @param isArt 文科或着理工，true为文科，false为理工
     * @return 区分选科课程的List
     */
    public List<String> getDivisionMustSelect(boolean isArt) {
        // The result has three shapes: null when the configuration or its xuankao section is
        // absent, an empty list when the chosen track's list is missing or empty, and otherwise
        // one key per entry in source order. For example, isArt true with artMustSelect keys a and
        // b gives [a, b].
        List<String> mustSelect = null;
        if (config != null && config.config != null && config.config.xuankao != null) {
            mustSelect = new ArrayList<>();
            if (isArt) {
                if (config.config.xuankao.artMustSelect != null && config.config.xuankao.artMustSelect.size() > 0) {
                    for (GaokaoProvinceConfig.ConfigXuankaoArtMustSelect item : config.config.xuankao.artMustSelect) {
                        mustSelect.add(item.key);
                    }
                }
            } else {
                if (config.config.xuankao.scienceMustSelect != null &&
                        config.config.xuankao.scienceMustSelect.size() > 0) {
                    for (GaokaoProvinceConfig.ConfigXuankaoScienceMustSelect item : config.config.xuankao.scienceMustSelect) {
                        mustSelect.add(item.key);
                    }
                }
            }
        }
        return mustSelect;
    }


    /**
     * 获取省名称
     *
     * @return 省名称
     */
    public String getProvince() {
        return config.province;
    }

    /**
     * 获取高考总分值，不区分本科和专科时总是本科总分
     *
     * @param isBenKe true为本科，false为专科
     * @return 高考总分
     */
    public Integer getScore(boolean isBenKe) {
        // needUsrChooseZhuanBen must also be present because the branch below unboxes it; if any
        // of these is missing the score is 0.
        if (config != null && config.config != null && config.config.zongfen != null && config.config.needUsrChooseZhuanBen != null) {
            // When the province does not split undergraduate and vocational, isBenKe is ignored,
            // so getScore(false) equals getScore(true).
            if (!config.config.needUsrChooseZhuanBen) {
                return config.config.zongfen.benkezongfen;
            }
            // Example: with benkezongfen 750, zhuankezongfen 600 and a split, getScore(false)
            // gives 600.
            return isBenKe ? config.config.zongfen.benkezongfen : config.config.zongfen.zhuankezongfen;
        } else return 0;
    }

    /**
     * 获取数学成绩值
     *
     * @return 返回省份需要的数学成绩
     */
    public Integer getShuScore() {
        if (config != null && config.config != null && config.config.zongfen != null && config.config.zongfen.shuxuezongfen != null) {
            return config.config.zongfen.shuxuezongfen;
        } else return 0;
    }

    /**
     * 获取高考需要按科目累加几科
     *
     * @return 高考需要按科目累加几科
     */
    public Integer getSumNum() {
        // Only the levels down to xuankao are checked; sumNum is returned as stored, and 0 comes
        // back only when a level above it is missing.
        return config != null && config.config != null && config.config.xuankao != null ? config.config.xuankao.sumNum : Integer.valueOf(0);
    }

    /**
     * 获取外语成绩值
     *
     * @return 返回省份需要的外语成绩
     */
    public Integer getWaiScore() {
        if (config != null && config.config != null && config.config.zongfen != null && config.config.zongfen.waiyuzongfen != null) {
            return config.config.zongfen.waiyuzongfen;
        } else return 0;
    }

    /**
     * 获取选考科目列表所有科目类型
     *
     * @return 选考科目列表所有科目类型
     */
    public List<GaokaoProvinceConfig.ConfigXuankaoKemu> getXuanKAOKeMu() {
        // An empty kemu list is reported as null, the same as a missing one, so callers need only
        // a null check.
        if (config != null && config.config != null && config.config.xuankao != null &&
                config.config.xuankao.kemu != null && config.config.xuankao.kemu.size() != 0) {
            return config.config.xuankao.kemu;
        }
        return null;
    }

    /**
     * 获取选考科目列表单个科目的类型，可用来匹配所选的类型得到匹配数组索引
     *
     * @return 选考科目列表单个科目类型索引（-1代表未知）
     */
    public int getXuanKAOKeMuKeyIndex(String selected) {
        int index = -1;
        if (config != null && config.config != null && config.config.xuankao != null &&
                config.config.xuankao.kemu != null && config.config.xuankao.kemu.size() != 0) {
            // Keys are collected in kemu order, so the index is a position in the list
            // getXuanKAOKeMu returns. Keys [x, y, z] with selected y give 1, an unmatched value
            // keeps -1, and a repeated key resolves to its first position.
            List<String> keys = new ArrayList<>();
            for (GaokaoProvinceConfig.ConfigXuankaoKemu item : config.config.xuankao.kemu) {
                keys.add(item.key);
            }
            index = keys.indexOf(selected);
        }
        return index;
    }

    /**
     * 获取选考科目列表
     *
     * @return 选考科目列表，包含取消选科二级选项
     */
    public List<String> getXuanXiang(Activity activity) {
        if (config != null && config.config != null && config.config.xuankao != null &&
                config.config.xuankao.xuanxiang != null && config.config.xuankao.xuanxiang.size() != 0) {
            // Copying leaves the configuration's own list unchanged when the cancel entry is
            // appended.
            List<String> xuanxiang = new ArrayList<>(config.config.xuankao.xuanxiang);
            // The cancel option always goes last, so its index equals the configured option count;
            // with three options it sits at index 3.
            xuanxiang.add(activity.getString(R.string.assessment_ncee_info_xuankao_quxiao));
            return xuanxiang;
        }
        return null;
    }

    /**
     * 获取语文成绩值
     *
     * @return 返回省份需要的语文成绩
     */
    public Integer getYuScore() {
        if (config != null && config.config != null && config.config.zongfen != null && config.config.zongfen.yuwenzongfen != null) {
            return config.config.zongfen.yuwenzongfen;
        } else return 0;
    }

    /**
     * 判断是否需要本科选考
     *
     * @return 返回是否需要本科选考
     */
    public boolean isNeedBenKeXuanKe() {
        // Gives the same answer as isNeedZhuanKeOrBenKeXuanKe(true).
        return config != null && config.config != null && config.config.xuankao != null && config.config.xuankao.benkeXuankao != null ? config.config.xuankao.benkeXuankao : false;
    }

    /**
     * 判断是否需要填写高考总分成绩
     *
     * @return 返回是否需要高考成绩
     */
    public boolean isNeedGaoKaoScore() {
        return config != null && config.config != null && config.config.zongfen != null ? config.config.zongfen.needAllZongfen : false;
    }

    /**
     * 判断是否需要区分选科
     *
     * @return 返回是否需要区分选科
     */
    public boolean isNeedQufenDivision() {
        return config != null && config.config != null && config.config.needQufenSciArt != null ? config.config.needQufenSciArt : false;
    }

    /**
     * 判断是否需要区分本科和专科
     *
     * @return 返回是否需要区分本科和专科
     */
    public boolean isNeedQufenZhuanBen() {
        return config != null && config.config != null && config.config.needUsrChooseZhuanBen != null ? config.config.needUsrChooseZhuanBen : false;
    }

    /**
     * 判断是否需要填写语数外总分成绩
     *
     * @return 返回是否需要语数外成绩
     */
    public boolean isNeedYuShuWaiScore() {
        return config != null && config.config != null && config.config.zongfen != null && config.config.zongfen.needYushuwaiZongfen != null ?
                config.config.zongfen.needYushuwaiZongfen : false;
    }

    /**
     * 判断是否需要专科或本科选科
     *
     * @return 返回是否需要专科或本科选科
     */
    public boolean isNeedZhuanKeOrBenKeXuanKe(boolean isBenKe) {
        if (config != null && config.config != null && config.config.xuankao != null) {
            // Each track reads only its own flag; a missing flag for the requested track falls
            // through to false even when the other track's flag is set.
            if (isBenKe && config.config.xuankao.benkeXuankao != null) {
                return config.config.xuankao.benkeXuankao;
            } else if (!isBenKe && config.config.xuankao.zhuankeXuankao != null) {
                return config.config.xuankao.zhuankeXuankao;
            }
        }
        return false;
    }
}
