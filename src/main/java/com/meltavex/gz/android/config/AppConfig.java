package com.meltavex.gz.android.config;

/**
 * 应用配置：客服电话与高德云图的键（占位值）
 */
public class AppConfig {
	/** 客服电话 */
	public static final String SERVICE_PHONE_NUMBER = "4000000000";
	/** 客服电话的显示文字 */
	public static final String SERVICE_PHONE_NUMBER_TITLE = "400-000-0000";
	/** 高德云图 key */
	public static final String YUN_KEY = "YOUR_AMAP_KEY";
	/** 高德云图中工长位置的表 */
	public static final String YUN_TABLE_ID_FORCEMAN = "YOUR_AMAP_TABLE_ID";
}
