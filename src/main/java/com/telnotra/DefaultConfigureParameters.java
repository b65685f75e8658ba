/*
 * Default feature flags, all compile-time constants. ConfigureParameter extends this class, so
 * these flags can be reached through it as well. Because they are final, changing one means
 * editing this class and rebuilding.
 */
package com.telnotra;

public class DefaultConfigureParameters {
	public static final boolean
	isStartActivity = true
	;
	public static final boolean
	isReverseVideoOriention = true
	;
	public static final boolean
	isLocalRecordGXV = false
	;
    /**
     * W10视频录制在飞机端(SD卡手机无法操作)
     */
    public static final boolean
    isSDRecordOperate = false
    ;
    /**
     * true表示图片浏览展示为内部浏览
     */
	public static final boolean
	isInnerImageBrowser = true
	;
	
	public static final boolean
	isDefaultCloseControl = false
	;
	
	/**
	 * false为左手模式
	 */
	public static final boolean
	isRightHandMode = false
	;
	
	/**
	 * true为放大镜头功能
	 * false为圆形界面
	 */
	public static final boolean
	isEagleDisplay = false
	;
	/**
	 * 是否采用重力感应控制
	 */
	public static final boolean
	isReverseByGravity = false
	;
}
