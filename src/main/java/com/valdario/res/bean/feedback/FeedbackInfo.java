/*
 * Mutable holder for week, day and month text, title and flag.
 */
package com.valdario.res.bean.feedback;

public final class FeedbackInfo {
    public String weekText;
    public String dayText;
    public String monthText;
    public String defaultTitle;
    public boolean awayFromToday;
}
