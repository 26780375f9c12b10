package com.valdario.res.bean.record;

import java.util.List;

/** 数据记录辅助类模型集合 */
public final class Records {

    /** 日期记录项目对象模型 */
    public static final class Entry {
        /** 日期记录项目索引编号 */
        public String id;
        /** 日期记录项目标题 */
        public String title;
        /** 日期记录项目内容 */
        public String content;
    }

    /** 条目与文件记录模型 */
    public static final class Item {
        /** 文件记录ID */
        public String id;

        /** 文件记录标题 */
        public String title;

        /** 文件记录内容 */
        public String content;
    }

    /** 标签记录模型 */
    public static final class Tag {
        /** 标签ID */
        public String id;
        /** 标签名称 */
        public String name;

        /** 标签指定的颜色 */
        public String color;
    }

    /** 联系人信息模型 */
    public static final class Contact {
        /** 联系人姓名 */
        public String name;

        /** 联系人电话 */
        public String phone;

        /** 联系人邮箱 */
        public String email;

        /** 联系人地址 */
        public String address;

        /** 联系人备注 */
        public String note;
    }

    /** 设置记录模型 */
    public static final class Settings {
        /** 日历主题 */
        public String theme;

        /** 语言类型 */
        public String language;

        /** 字体样式 */
        public String font;

        /** 声音开关 */
        public boolean sound;

        /** 震动开关 */
        public boolean vibrate;

        /** 通知开关 */
        public boolean notify;
    }

    /** 个人资料模板信息模型 */
    public static final class Profile {
        /** 昵称 */
        public String name;

        /** 头像地址 */
        public String avatar;

        /** 个性签名 */
        public String signature;

        /** 城市 */
        public String city;

        /** 生日 */
        public String birthday;

        /** 网址 */
        public String website;
    }

    /** 键值对记录模型 */
    public static final class Pair {
        /** 键 */
        public String key;

        /** 值 */
        public String value;
    }

    /** 批量条目标识记录 */
    public static final class Batch {
        /** 批量条目标识的标签（记录类型） */
        public String label;

        /** 批量条目标识的索引值集合 */
        public List<String> ids;

        /** 批量条目标识的游标 */
        public String cursor;

        /** 批量条目标识的令牌 */
        public String token;

        /** 批量条目总数 */
        public int count;

        /** 批量条目标识是否完整（批量条目标识数量是否足够） */
        public boolean complete;
    }
}
