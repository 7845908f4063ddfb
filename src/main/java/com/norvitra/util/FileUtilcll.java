/*
 * Reads text resources. Raw files are joined into a single string. The area CSV in assets is
 * folded into ordered nested maps and then flattened into parallel lists for a three-level picker.
 * I/O errors are logged and whatever was read up to that point is returned.
 */
package com.norvitra.util;

import android.content.Context;

import com.norvitra.ui.bean.OptionPickerBean;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 读取 res/raw 与 assets 中的文本
 */
public class FileUtilcll {

    private static Logger logger = Logger.getLogger(FileUtilcll.class);

    /**
     * @param oneLine true：各行直接相连成一行；false：保留文件中的换行
     */
    public static String readFileFromRaw(Context context, int rawId, boolean oneLine) {
        StringBuilder sb = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                context.getResources().openRawResource(rawId), StandardCharsets.UTF_8))) {
            String line = reader.readLine();
            while (line != null) {
                sb.append(line);
                line = reader.readLine();
                // The newline goes only between lines, so "a\nb\n" comes back as "a\nb".
                if (line != null && !oneLine) sb.append("\n");
            }
        } catch (IOException e) {
            logger.e(e.getMessage());
        }
        return sb.toString();
    }

    /**
     * 省/市/区三级选择数据，取自 assets/area_place.csv（place,city,area，首行为表头），保持文件中的顺序
     */
    public static OptionPickerBean readCityFromAssets(Context context) {
        // LinkedHashMap keeps provinces, and the cities under each, in order of first appearance.
        Map<String, Map<String, List<String>>> tree = new LinkedHashMap<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                context.getAssets().open("area_place.csv"), StandardCharsets.UTF_8))) {
            // Skips the header row.
            reader.readLine();
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                // Splits at every comma and drops trailing empty fields, so "a,b," has only 2
                // fields and is skipped below; columns after the third are ignored.
                String[] row = line.split(",");
                if (row.length < 3) continue;
                Map<String, List<String>> citys = tree.get(row[0]);
                if (citys == null) tree.put(row[0], citys = new LinkedHashMap<>());
                List<String> districts = citys.get(row[1]);
                if (districts == null) citys.put(row[1], districts = new ArrayList<>());
                // Duplicate rows add the same district again.
                districts.add(row[2]);
            }
        } catch (IOException e) {
            logger.e(e.getMessage());
        }
        OptionPickerBean bean = new OptionPickerBean();
        // The lists are parallel: provinces.get(i) owns citys.get(i), and districts.get(i).get(j)
        // holds the districts of city j in province i.
        bean.provinces = new ArrayList<>(tree.keySet());
        bean.citys = new ArrayList<>();
        bean.districts = new ArrayList<>();
        for (Map<String, List<String>> citys : tree.values()) {
            bean.citys.add(new ArrayList<>(citys.keySet()));
            bean.districts.add(new ArrayList<>(citys.values()));
        }
        return bean;
    }
}
