/*
 * Runtime retention lets PermissionRequest find a method marked with this by reflection and
 * compare its value with the refused request's code.
 */
package com.ralrobex.permission.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 权限被拒绝注解，使用requestCode进行标注方法（无参），表示权限申请被拒绝回调
 */

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface OnPermissionDenied {
    int value();// 用于标注，整数类型
}
