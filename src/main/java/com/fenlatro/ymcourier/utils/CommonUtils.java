/*
 * Formatting and lookup helpers for the courier app: date strings, durations, passwords, year
 * lists, scanning, and names of provinces, cities and areas. The region lookups share one province
 * tree, read from a JSON asset on first use and cached in sProvinces. Every lookup goes through
 * getProvinces and then walks the tree with find by id. Lookups that cannot read the asset log the
 * error and answer as if nothing matched, while getAllProvince passes the IOException to its
 * caller.
 */
package com.fenlatro.ymcourier.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quarelix.common.util.TimeUtils;
import com.quarelix.common.util.Utils;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 通用工具类
 */
public class CommonUtils {

    /**
     * Provinces with their cities and areas, shipped in assets:
     * [{"id","name","cities":[{"id","name","areas":[{"id","name"}]}]}]
     */
    private static final String PROVINCE_FILE = "province_city_area.json";

    /**
     * Loaded once by getProvinces and kept for the life of the process; it stays null until the
     * first lookup.
     */
    private static List<Region> sProvinces;

    /**
     * A province, a city or an area of the province file.
     */
    private static class Region {
        String id;
        String name;
        /**
         * One type serves all three levels: provinces fill only cities, and cities only areas. The
         * list a level lacks stays null after Gson, and find accepts a null list.
         */
        List<Region> cities;
        List<Region> areas;
    }

    /**
     * 时间格式转换，如 "yyyy-MM-dd" 转 "MM-dd"；无法解析时原样返回
     */
    public static String timeFormat(String fromPattern, String toPattern, String value) {
        // A null value skips parsing, and a parse failure in TimeUtils also gives null here;
        // either way the input comes back unchanged. With the default patterns, "2020-05-01
        // 08:30:00" becomes "2020-05-01", while "abc" stays "abc".
        Date date = value == null ? null : TimeUtils.string2Date(value, new SimpleDateFormat(fromPattern, Locale.getDefault()));
        return date == null ? value : TimeUtils.date2String(date, new SimpleDateFormat(toPattern, Locale.getDefault()));
    }

    /**
     * 服务器时间 "yyyy-MM-dd HH:mm:ss" 转日期 "yyyy-MM-dd"
     */
    public static String timeFormat(String value) {
        return timeFormat("yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd", value);
    }

    /**
     * 字符串集合转为逗号分隔的字符串
     */
    public static String arrayString2SplitStr(List<String> list) {
        return TextUtils.join(",", list);
    }

    /**
     * 扫码
     */
    public static void toScan(Activity activity, QrManager.OnScanResultCallback callback) {
        QrManager.getInstance().startScan(activity, callback);
    }

    /**
     * 分钟转为 "x小时x分钟"，不足一小时为 "x分钟"
     */
    public static String minute2HM(int minutes) {
        if (minutes < 60) {
            return minutes + "分钟";
        }
        // Integer division and remainder split the total, so 125 gives "2小时5分钟" and 60 gives
        // "1小时0分钟".
        return minutes / 60 + "小时" + minutes % 60 + "分钟";
    }

    /**
     * 6-20位数字与字母组合
     */
    public static boolean isPassword(String pwd) {
        // The two lookaheads require at least one digit and one letter. The character class then
        // allows only ASCII letters and digits, 6 to 20 of them.
        return pwd != null && pwd.matches("^(?=.*[0-9])(?=.*[A-Za-z])[0-9A-Za-z]{6,20}$");
    }

    /**
     * 2019年至今年的年份，新的在前，如 "2020年"
     */
    public static String[] getAfter2019AllYear() {
        int nowYear = Calendar.getInstance().get(Calendar.YEAR);
        // One entry per year from 2019 up to now inclusive; in 2021 the array is 2021年, 2020年,
        // 2019年.
        String[] years = new String[nowYear - 2019 + 1];
        for (int i = 0; i < years.length; i++) {
            years[i] = (nowYear - i) + "年";
        }
        return years;
    }

    /**
     * 所有省份名称
     */
    public static List<String> getAllProvince() throws IOException {
        List<String> names = new ArrayList<>();
        for (Region province : getProvinces()) {
            names.add(province.name);
        }
        return names;
    }

    /**
     * 根据省份id获取省份名称，找不到为 ""
     */
    public static String getTargetProvinceByPid(String provinceId) {
        Region province = findProvince(provinceId);
        return province == null ? "" : province.name;
    }

    /**
     * 根据城市id（或省份自身id）获取所在省份id，找不到为 ""
     */
    public static String getTargetProvinceIdByCityId(String cityId) {
        Region province = findProvinceByCityId(cityId);
        return province == null ? "" : province.id;
    }

    /**
     * 根据城市id（或省份自身id）获取所在省份名称，找不到为 ""
     */
    public static String getTargetProvinceByCityId(String cityId) {
        Region province = findProvinceByCityId(cityId);
        return province == null ? "" : province.name;
    }

    /**
     * 省市区名称，如 "四川省 成都市 武侯区"；直辖市不重复市名，找不到的一级及其下级不显示
     */
    public static String getTargetCity(String provincesId, String citiesId, String areasId) {
        Region province = findProvince(provincesId);
        if (province == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(province.name);
        // The city is searched only inside the found province, and the area only inside the found
        // city, so ids from different provinces do not combine.
        Region city = find(province.cities, citiesId);
        if (city != null) {
            // A city named like its province, as in a municipality, is not repeated.
            if (!TextUtils.equals(city.name, province.name)) {
                sb.append(" ").append(city.name);
            }
            Region area = find(city.areas, areasId);
            if (area != null) {
                sb.append(" ").append(area.name);
            }
        }
        return sb.toString();
    }

    private static synchronized List<Region> getProvinces() throws IOException {
        if (sProvinces == null) {
            // try-with-resources closes the asset reader even when parsing throws. Because the
            // method is synchronized, only one caller loads the file at a time, and later callers
            // get the cached list.
            try (Reader reader = new InputStreamReader(Utils.getApp().getAssets().open(PROVINCE_FILE), "UTF-8")) {
                sProvinces = new Gson().fromJson(reader, new TypeToken<List<Region>>() {
                }.getType());
            }
        }
        return sProvinces;
    }

    private static Region findProvince(String provinceId) {
        try {
            return find(getProvinces(), provinceId);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static Region findProvinceByCityId(String cityId) {
        try {
            for (Region province : getProvinces()) {
                // A province id also matches here, so passing a province id returns that same
                // province.
                if (TextUtils.equals(province.id, cityId) || find(province.cities, cityId) != null) {
                    return province;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * A linear search comparing ids with TextUtils.equals, so a null id matches only a region
     * whose id is also null. A null list gives null.
     */
    private static Region find(List<Region> regions, String id) {
        if (regions != null) {
            for (Region region : regions) {
                if (TextUtils.equals(region.id, id)) {
                    return region;
                }
            }
        }
        return null;
    }
}
