package com.valdario.res.bean.feedback;

public final class FeedbackInfo {
    public String content;
    public String title;
    public String contact;
    public String appVersion;
    public boolean anonymous;
}
