/*
 * Plain mutable holder for a source's id, name and value strings; unlike the other models it is
 * not Parcelable, and all fields start null until set.
 */
package com.alnelix.bba.core.model;

public class SourceEntity {
    private String id;
    private String src_name;
    private String src_value;

    public String getSrc_value() {
        return src_value;
    }

    public void setSrc_value(String src_value) {
        this.src_value = src_value;
    }

    public String getSrc_name() {
        return src_name;
    }

    public void setSrc_name(String src_name) {
        this.src_name = src_name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
