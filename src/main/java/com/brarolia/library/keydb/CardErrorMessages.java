/*
 * Maps negative card-operation result codes, -11 through -28, to Chinese messages. The static
 * table is filled once at class load and is read only through getMessage.
 */
package com.brarolia.library.keydb;

import java.util.HashMap;

public class CardErrorMessages {
    private static HashMap<Integer, String> messages = new HashMap<Integer, String>();

    static {

        messages.put(-11, "无卡");
        messages.put(-12, "卡未知或已被第三方使用");
        messages.put(-13, "需要初始化");
        messages.put(-14, "请再次录入指纹");
        messages.put(-15, "录入失败，退出录入模式");
        messages.put(-16, "指纹录入超时，退出录入模式");
        messages.put(-17, "添加卡失败");
        messages.put(-18, "添加卡超时，未添加成功");
        messages.put(-19, "该卡片已经添加过");
        messages.put(-20, "卡已满");
        messages.put(-21, "锁未注册，不能添加卡");
        messages.put(-22, "删除设备成功");
        messages.put(-23, "添加设备失败");
        messages.put(-24, "删除设备失败");
        messages.put(-25, "正在读卡");
        messages.put(-26, "不支持的卡片");

        messages.put(-27, "需要初始化");
        messages.put(-28, "卡被锁定");
    }

    public static String getMessage(int index) {
        // Looks the code up twice. A code with no entry, such as -29, returns the unknown-error
        // text with the code in parentheses: "未知错误(-29)".
        return messages.get(index) != null ? messages.get(index) : ("未知错误(" + index + ")");
    }
}
