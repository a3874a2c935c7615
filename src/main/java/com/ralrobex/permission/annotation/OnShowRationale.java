/*
 * Kept at runtime for reflective lookup; PermissionRequest calls the marked method when a refused
 * permission can still show a rationale.
 */
package com.ralrobex.permission.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 权限提示注解，使用requestCode进行标注方法（无参），表示权限申请显示提示信息来自：
 * 1.取消
 * 2.拒绝（不再提示）
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface OnShowRationale {
    /**
     * Must equal the code passed to setRequestCode for the method to be chosen.
     */
    int value();
}
