/*
 * Serializable entry of an int id, a name and an int draw_pic, all set by the one constructor and
 * changeable with setters; it has no no-arg constructor, so reflective creation must use the
 * three-argument one.
 */
package com.aldano.sdk.model;

import java.io.Serializable;

public class ShareDiaBean implements Serializable {

    private int id;
    private String name;
    private int draw_pic;

    public ShareDiaBean(int id, String name, int draw_pic) {
        this.id = id;
        this.name = name;
        this.draw_pic = draw_pic;
    }

    public int getDraw_pic() {
        return draw_pic;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setDraw_pic(int draw_pic) {
        this.draw_pic = draw_pic;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }
}
