package com.meltavex.gz.android.config;

import com.meltavex.gz.android.R;

/**
 * 常量
 */
public class ConstantsConfig {
	/** 施工的五个阶段 */
	public static final String[] stepArray = { "开工", "水电", "泥木", "油漆", "竣工" };
	/** 评价等级，1到5星 */
	public static final String[] commmentLevel = { "很差", "较差", "一般", "满意", "非常满意" };
	/** 1到5星的图片 */
	public static final int[] comment_numID = { R.drawable.img_kh_order_star_normal,
			R.drawable.img_main_star_two_normal, R.drawable.img_main_star_three_normal,
			R.drawable.img_main_star_fore_normal, R.drawable.img_main_star_five_bright_normal };
}
