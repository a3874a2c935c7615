/*
 * Kept at runtime so PermissionRequest can find, by reflection, the no-argument method whose value
 * equals the granted request code.
 */
package com.ralrobex.permission.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 权限被授权注解，使用requestCode进行标注方法（无参），表示权限申请成功回调
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface OnPermissionGranted {
    int value();
}
