/*
 * Stand-in for the unserved Umeng push library, written for this project: a push message, with its
 * title, text and extra key/value fields.
 */
package com.umeng.message.entity;

import java.io.Serializable;
import java.util.Map;

public class UMessage implements Serializable {
    public String title;
    public String text;
    public Map<String, String> extra;
}
