/*
 * One video catalog entry; its uuid starts null and the constructor sets only the name.
 */
package com.zennotro.zmosce.bean.home;

import java.io.Serializable;

public class VideoCatalogBean implements Serializable {
    public String courseMedicalUuid = null;
    public String courseMedicalName;

    public VideoCatalogBean(String name) {
        this.courseMedicalName = name;
    }
}
